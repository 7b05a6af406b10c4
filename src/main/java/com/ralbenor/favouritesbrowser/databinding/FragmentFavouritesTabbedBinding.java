package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class FragmentFavouritesTabbedBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tablayoutFavouritesbrowerTabbed;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpagerFavouritesbrowerTabbed;

  protected FragmentFavouritesTabbedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.tabs.TabLayout tablayoutFavouritesbrowerTabbed, androidx.viewpager2.widget.ViewPager2 viewpagerFavouritesbrowerTabbed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tablayoutFavouritesbrowerTabbed = tablayoutFavouritesbrowerTabbed;
    this.viewpagerFavouritesbrowerTabbed = viewpagerFavouritesbrowerTabbed;
  }

  @NonNull
  public static FragmentFavouritesTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouritesTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouritesTabbedBinding>inflateInternal(inflater, R.layout.fragment_favourites_tabbed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFavouritesTabbedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouritesTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouritesTabbedBinding>inflateInternal(inflater, R.layout.fragment_favourites_tabbed, null, false, component);
  }

  @NonNull
  public static FragmentFavouritesTabbedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouritesTabbedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFavouritesTabbedBinding)bind(component, view, R.layout.fragment_favourites_tabbed);
  }
}
