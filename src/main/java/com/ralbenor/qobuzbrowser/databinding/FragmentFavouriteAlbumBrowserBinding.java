/*
 * Abstract binding for the favourite album browser layout, exposing a filter bar and a recycler
 * view as final fields set once by the constructor. The inflate overloads resolve to
 * ViewDataBinding.inflateInternal with R.layout.fragment_favourite_album_browser, filling in the
 * default DataBindingComponent when none is given. bind wraps an inflated view instead, and the
 * subclass provides the found views and the binding behaviour.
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

public abstract class FragmentFavouriteAlbumBrowserBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterbarAlbumBrowserAlbums;

  @NonNull
  public final RecyclerView recyclerviewAlbumBrowserAlbums;

  /**
   * The views are located by the subclass before this runs, and _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected FragmentFavouriteAlbumBrowserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FilterBar filterbarAlbumBrowserAlbums,
      RecyclerView recyclerviewAlbumBrowserAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarAlbumBrowserAlbums = filterbarAlbumBrowserAlbums;
    this.recyclerviewAlbumBrowserAlbums = recyclerviewAlbumBrowserAlbums;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root. Otherwise root only provides
   * layout parameters.
   */
  @NonNull
  public static FragmentFavouriteAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouriteAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouriteAlbumBrowserBinding>inflateInternal(inflater, R.layout.fragment_favourite_album_browser, root, attachToRoot, component);
  }

  /**
   * Uses no parent and no attachment, so the returned root has no parent view group.
   */
  @NonNull
  public static FragmentFavouriteAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouriteAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouriteAlbumBrowserBinding>inflateInternal(inflater, R.layout.fragment_favourite_album_browser, null, false, component);
  }

  public static FragmentFavouriteAlbumBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFavouriteAlbumBrowserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Succeeds only if the view's tag is "layout/fragment_favourite_album_browser_0".
    // DataBinderMapperImpl.getDataBinder throws for a missing or other tag, so the cast then never
    // runs.
    return (FragmentFavouriteAlbumBrowserBinding)bind(component, view, R.layout.fragment_favourite_album_browser);
  }
}
