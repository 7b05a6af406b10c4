/*
 * Declares the binding type for the favourite-albums fragment layout, whose only mapped view is a
 * navigation bar held in a final field. Instances come either from an inflate overload, which
 * creates the view tree, or from bind, which wraps a tree that already exists. Every path names
 * the same layout resource id, so ViewDataBinding always resolves to the binding class for this
 * layout.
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
 * The navigation bar reference is final and is set once, by the subclass constructor.
 */
public abstract class FavouritesbrowserFragmentFavouriteAlbumsBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navigationbar;

  /**
   * The subclass finds the navigation bar before construction and passes it in along with its
   * observable field count.
   */
  protected FavouritesbrowserFragmentFavouriteAlbumsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavigationBar navigationbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbar = navigationbar;
  }

  /**
   * Uses the default binding component; root gives the layout params and attachToRoot controls
   * whether the view joins root.
   */
  @NonNull
  public static FavouritesbrowserFragmentFavouriteAlbumsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteAlbumsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Fixing the layout id here ties the result to the favourite-albums layout, whichever
    // component is passed in.
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteAlbumsBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_albums, root, attachToRoot, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteAlbumsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteAlbumsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<FavouritesbrowserFragmentFavouriteAlbumsBinding>inflateInternal(inflater, R.layout.favouritesbrowser_fragment_favourite_albums, null, false, component);
  }

  @NonNull
  public static FavouritesbrowserFragmentFavouriteAlbumsBinding bind(@NonNull View view) {
    // Wraps an existing view using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouritesbrowserFragmentFavouriteAlbumsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing this layout's id is what makes the downcast to this type hold.
    return (FavouritesbrowserFragmentFavouriteAlbumsBinding)bind(component, view, R.layout.favouritesbrowser_fragment_favourite_albums);
  }
}
