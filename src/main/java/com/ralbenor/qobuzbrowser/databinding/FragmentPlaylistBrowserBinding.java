package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.qobuzbrowser.R;

/**
 * Typed handle to fragment_playlist_browser: the views with ids in that layout, each set once.
 */
public abstract class FragmentPlaylistBrowserBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterbarUserPlaylistsBrowserAlbums;

  @NonNull
  public final RecyclerView recyclerviewUserPlaylistsBrowserAlbums;

  protected FragmentPlaylistBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterBar filterbarUserPlaylistsBrowserAlbums, RecyclerView recyclerviewUserPlaylistsBrowserAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarUserPlaylistsBrowserAlbums = filterbarUserPlaylistsBrowserAlbums;
    this.recyclerviewUserPlaylistsBrowserAlbums = recyclerviewUserPlaylistsBrowserAlbums;
  }

  @NonNull
  public static FragmentPlaylistBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistBrowserBinding>inflateInternal(inflater, R.layout.fragment_playlist_browser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistBrowserBinding>inflateInternal(inflater, R.layout.fragment_playlist_browser, null, false, component);
  }

  public static FragmentPlaylistBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPlaylistBrowserBinding)bind(component, view, R.layout.fragment_playlist_browser);
  }
}
