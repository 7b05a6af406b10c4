package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class FavouritesbrowserFragmentFavouriteSpotifyBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbar;

  protected FavouritesbrowserFragmentFavouriteSpotifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbar = navigationbar;
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteSpotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteSpotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteSpotifyBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_spotify, root, attachToRoot, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteSpotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteSpotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteSpotifyBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_spotify, null, false, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteSpotifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteSpotifyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FavouritesbrowserFragmentFavouriteSpotifyBinding)bind(component, view, R.layout.favouritesbrowser_fragment_favourite_spotify);
  }
}
