package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class FavouritesbrowserFragmentFavouritePlaylistsBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbar;

  protected FavouritesbrowserFragmentFavouritePlaylistsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbar = navigationbar;
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouritePlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouritePlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentFavouritePlaylistsBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_playlists, root, attachToRoot, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouritePlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouritePlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentFavouritePlaylistsBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_playlists, null, false, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouritePlaylistsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouritePlaylistsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FavouritesbrowserFragmentFavouritePlaylistsBinding)bind(component, view, R.layout.favouritesbrowser_fragment_favourite_playlists);
  }
}
