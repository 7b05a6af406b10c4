package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentTopTracksBrowserBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbarPlaylistTrackBrowser;

  @NonNull
  public final com.ralbenor.sharedui.filterbar.FilterBar filterbarFeaturedAlbumBrowserAlbums;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewPlaylistTrackBrowser;

  protected FragmentTopTracksBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbarPlaylistTrackBrowser, com.ralbenor.sharedui.filterbar.FilterBar filterbarFeaturedAlbumBrowserAlbums, androidx.recyclerview.widget.RecyclerView recyclerviewPlaylistTrackBrowser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarPlaylistTrackBrowser = navigationbarPlaylistTrackBrowser;
    this.filterbarFeaturedAlbumBrowserAlbums = filterbarFeaturedAlbumBrowserAlbums;
    this.recyclerviewPlaylistTrackBrowser = recyclerviewPlaylistTrackBrowser;
  }

  @NonNull
  public static FragmentTopTracksBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopTracksBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTopTracksBrowserBinding>inflateInternal(inflater, R.layout.fragment_top_tracks_browser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopTracksBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopTracksBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentTopTracksBrowserBinding>inflateInternal(inflater, R.layout.fragment_top_tracks_browser, null, false, component);
  }

  @NonNull
  public static FragmentTopTracksBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopTracksBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTopTracksBrowserBinding)bind(component, view, R.layout.fragment_top_tracks_browser);
  }
}
