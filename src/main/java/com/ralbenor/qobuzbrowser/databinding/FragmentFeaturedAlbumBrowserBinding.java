/*
 * Declares the typed view holder for the featured album browser layout: a filter bar, a navigation
 * bar and a RecyclerView, each exposed as a final field. Static factories either inflate the
 * layout or attach to a view that is already inflated. Each short factory forwards to its
 * deprecated twin with the default binding component, and the twin casts the ViewDataBinding that
 * the base class returns for R.layout.fragment_featured_album_browser.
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

public abstract class FragmentFeaturedAlbumBrowserBinding extends ViewDataBinding {
    @NonNull
    public final FilterBar filterbarFeaturedAlbumBrowserAlbums;
    @NonNull
    public final NavigationBar navigationbarFeaturedAlbumBrowserAlbums;
    @NonNull
    public final RecyclerView recyclerviewFeaturedAlbumBrowserAlbums;

    /**
     * Subclasses call this with the views already found in the inflated tree; localFieldCount is
     * the number of observable fields the subclass tracks and goes straight to ViewDataBinding.
     */
    protected FragmentFeaturedAlbumBrowserBinding(Object bindingComponent, View root, int localFieldCount
        , FilterBar filterbarFeaturedAlbumBrowserAlbums
        , NavigationBar navigationbarFeaturedAlbumBrowserAlbums
        , RecyclerView recyclerviewFeaturedAlbumBrowserAlbums
        ) {
        super(bindingComponent, root, localFieldCount);
        this.filterbarFeaturedAlbumBrowserAlbums = filterbarFeaturedAlbumBrowserAlbums;
        this.navigationbarFeaturedAlbumBrowserAlbums = navigationbarFeaturedAlbumBrowserAlbums;
        this.recyclerviewFeaturedAlbumBrowserAlbums = recyclerviewFeaturedAlbumBrowserAlbums;
    }

    /**
     * Parent and attachToRoot behave as in LayoutInflater: the parent supplies layout params, and
     * the view is added to it only when attachToRoot is true.
     */
    @NonNull
    public static FragmentFeaturedAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFeaturedAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentFeaturedAlbumBrowserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_album_browser, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached and has no
     * layout params taken from a parent.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentFeaturedAlbumBrowserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_album_browser, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedAlbumBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of a fragment_featured_album_browser inflation, since the result
     * is cast to this class.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedAlbumBrowserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentFeaturedAlbumBrowserBinding)bind(bindingComponent, view, R.layout.fragment_featured_album_browser);
    }
}
