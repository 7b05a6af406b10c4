/*
 * Declares the typed view holder for the featured playlists layout, exposing its filter bar,
 * navigation bar and RecyclerView as final fields. Static factories either inflate
 * R.layout.fragment_featured_playlists or wrap a view that already exists. The short overloads
 * fill in the default binding component and forward to the deprecated versions, which cast the
 * base class result to this type.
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

public abstract class FragmentFeaturedPlaylistsBinding extends ViewDataBinding {
    @NonNull
    public final FilterBar filterbar;
    @NonNull
    public final NavigationBar navigationbar;
    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Subclasses pass views in this parameter order, which differs from their slot order in the
     * layout scan (filter bar is slot 2, navigation bar slot 1).
     */
    protected FragmentFeaturedPlaylistsBinding(Object bindingComponent, View root, int localFieldCount
        , FilterBar filterbar
        , NavigationBar navigationbar
        , RecyclerView recyclerview
        ) {
        super(bindingComponent, root, localFieldCount);
        this.filterbar = filterbar;
        this.navigationbar = navigationbar;
        this.recyclerview = recyclerview;
    }

    /**
     * With attachToRoot false, root only supplies layout params and the caller must add the view
     * itself.
     */
    @NonNull
    public static FragmentFeaturedPlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFeaturedPlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentFeaturedPlaylistsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_playlists, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent is given, so the root view comes back detached.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedPlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentFeaturedPlaylistsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_playlists, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedPlaylistsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must have been inflated from fragment_featured_playlists, since the result is cast
     * to this class.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedPlaylistsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentFeaturedPlaylistsBinding)bind(bindingComponent, view, R.layout.fragment_featured_playlists);
    }
}
