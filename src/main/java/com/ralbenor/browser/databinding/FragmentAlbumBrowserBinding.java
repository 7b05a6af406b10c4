package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentAlbumBrowserBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbarAlbumBrowserAlbums;

  @NonNull
  public final com.ralbenor.sharedui.filterbar.FilterBar filterbarAlbumBrowserAlbums;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewAlbumBrowserAlbums;

  protected FragmentAlbumBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbarAlbumBrowserAlbums, com.ralbenor.sharedui.filterbar.FilterBar filterbarAlbumBrowserAlbums, androidx.recyclerview.widget.RecyclerView recyclerviewAlbumBrowserAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarAlbumBrowserAlbums = navigationbarAlbumBrowserAlbums;
    this.filterbarAlbumBrowserAlbums = filterbarAlbumBrowserAlbums;
    this.recyclerviewAlbumBrowserAlbums = recyclerviewAlbumBrowserAlbums;
  }

  @NonNull
  public static FragmentAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBrowserBinding>inflateInternal(inflater, R.layout.fragment_album_browser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBrowserBinding>inflateInternal(inflater, R.layout.fragment_album_browser, null, false, component);
  }

  @NonNull
  public static FragmentAlbumBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlbumBrowserBinding)bind(component, view, R.layout.fragment_album_browser);
  }
}
