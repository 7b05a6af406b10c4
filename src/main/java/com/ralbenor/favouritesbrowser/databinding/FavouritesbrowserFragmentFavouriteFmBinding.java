/*
 * Declares the binding type for the favourite-fm fragment layout and holds its one mapped view, a
 * navigation bar, in a final field. Callers get a binding by inflating the layout through an
 * inflate overload or by wrapping an existing view with bind. Each path gives ViewDataBinding the
 * same layout resource id, so the concrete class returned always matches this layout.
 */
package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;
import com.ralbenor.sharedui.navigation.NavigationBar;

/**
 * Set once by the constructor and never reassigned, since the field is final.
 */
public abstract class FavouritesbrowserFragmentFavouriteFmBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navigationbar;

  /**
   * The subclass looks up the navigation bar first and passes it in with its observable field
   * count.
   */
  protected FavouritesbrowserFragmentFavouriteFmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavigationBar navigationbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbar = navigationbar;
  }

  /**
   * Uses the default component; root supplies layout params and attachToRoot decides whether the
   * view is attached.
   */
  @NonNull
  public static FavouritesbrowserFragmentFavouriteFmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteFmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Hard-coding the layout id means only the favourite-fm layout is produced here.
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteFmBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_fm, root, attachToRoot, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteFmBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Forwards to the overload below, which inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteFmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The caller must attach the returned root, because no parent is given.
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteFmBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_fm, null, false, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteFmBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteFmBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is correct because this layout's id selects its own binding class.
    return (FavouritesbrowserFragmentFavouriteFmBinding)bind(component, view, R.layout.favouritesbrowser_fragment_favourite_fm);
  }
}
