/*
 * Declares the typed view holder for the featured playlists browser layout, with a filter bar, a
 * navigation bar and a RecyclerView held as final fields. Callers get an instance from inflate,
 * which builds the view tree from R.layout.fragment_featured_playlists_browser, or from bind,
 * which wraps a tree that already exists. The non-deprecated overloads supply DataBindingUtil's
 * default component and delegate to a deprecated overload that casts the base class result.
 */
package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.sharedui.navigation.NavigationBar;

public abstract class FragmentFeaturedPlaylistsBrowserBinding extends ViewDataBinding {
    @NonNull
    public final FilterBar filterbarFeaturedPlaylistsBrowserAlbums;
    @NonNull
    public final NavigationBar navigationbarFeaturedPlaylistsBrowserAlbums;
    @NonNull
    public final RecyclerView recyclerviewFeaturedPlaylistsBrowserAlbums;

    /**
     * The fields are final and set only here, so a subclass must have all three views in hand
     * before calling this.
     */
    protected FragmentFeaturedPlaylistsBrowserBinding(Object bindingComponent, View root, int localFieldCount
        , FilterBar filterbarFeaturedPlaylistsBrowserAlbums
        , NavigationBar navigationbarFeaturedPlaylistsBrowserAlbums
        , RecyclerView recyclerviewFeaturedPlaylistsBrowserAlbums
        ) {
        super(bindingComponent, root, localFieldCount);
        this.filterbarFeaturedPlaylistsBrowserAlbums = filterbarFeaturedPlaylistsBrowserAlbums;
        this.navigationbarFeaturedPlaylistsBrowserAlbums = navigationbarFeaturedPlaylistsBrowserAlbums;
        this.recyclerviewFeaturedPlaylistsBrowserAlbums = recyclerviewFeaturedPlaylistsBrowserAlbums;
    }

    /**
     * root may be null; attachToRoot decides whether the new view is added to root or only sized
     * by its layout params.
     */
    @NonNull
    public static FragmentFeaturedPlaylistsBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFeaturedPlaylistsBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentFeaturedPlaylistsBrowserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_playlists_browser, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedPlaylistsBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as passing a null parent and false, so the result is detached.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedPlaylistsBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentFeaturedPlaylistsBrowserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_playlists_browser, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedPlaylistsBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of a fragment_featured_playlists_browser inflation, since the
     * result is cast to this class.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedPlaylistsBrowserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentFeaturedPlaylistsBrowserBinding)bind(bindingComponent, view, R.layout.fragment_featured_playlists_browser);
    }
}
