package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class FavouritesbrowserFragmentFavouriteTracksBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbar;

  protected FavouritesbrowserFragmentFavouriteTracksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbar = navigationbar;
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteTracksBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_tracks, root, attachToRoot, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteTracksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteTracksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteTracksBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_tracks, null, false, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteTracksBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteTracksBinding bind(@NonNull View view, @Nullable Object component) {
    return (FavouritesbrowserFragmentFavouriteTracksBinding)bind(component, view, R.layout.favouritesbrowser_fragment_favourite_tracks);
  }
}
