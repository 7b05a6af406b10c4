package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class FavouritesbrowserFragmentPresetsBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbar;

  protected FavouritesbrowserFragmentPresetsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbar = navigationbar;
  }

  @NonNull
  public static FavouritesbrowserFragmentPresetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentPresetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentPresetsBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_presets, root, attachToRoot, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentPresetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FavouritesbrowserFragmentPresetsBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_presets, null, false, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentPresetsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentPresetsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FavouritesbrowserFragmentPresetsBinding)bind(component, view, R.layout.favouritesbrowser_fragment_presets);
  }
}
