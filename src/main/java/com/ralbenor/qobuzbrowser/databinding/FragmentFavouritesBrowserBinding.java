/*
 * Abstract binding for the favourites browser layout, holding a navigation bar, a tab layout and a
 * view pager as final fields that the constructor sets from already-found views. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_favourites_browser, and
 * the shorter forms pass DataBindingUtil.getDefaultComponent() as the component. bind attaches the
 * binding to a view that is already inflated, and a concrete subclass provides the views and the
 * binding work.
 */
package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.sharedui.navigation.NavigationBar;

public abstract class FragmentFavouritesBrowserBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navigationbarFavouritesBrowser;

  @NonNull
  public final TabLayout tablayoutFavouritesBrowser;

  @NonNull
  public final ViewPager viewpagerFavouritesBrowser;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding as the number of observable fields to
   * track. The three views are expected in the order navigation bar, tab layout, view pager.
   */
  protected FragmentFavouritesBrowserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavigationBar navigationbarFavouritesBrowser,
      TabLayout tablayoutFavouritesBrowser, ViewPager viewpagerFavouritesBrowser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarFavouritesBrowser = navigationbarFavouritesBrowser;
    this.tablayoutFavouritesBrowser = tablayoutFavouritesBrowser;
    this.viewpagerFavouritesBrowser = viewpagerFavouritesBrowser;
  }

  /**
   * root gives the inflated tree its layout parameters and, when attachToRoot is true, becomes its
   * parent as well.
   */
  @NonNull
  public static FragmentFavouritesBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouritesBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouritesBrowserBinding>inflateInternal(inflater, R.layout.fragment_favourites_browser, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the result stands alone until a caller
   * adds it somewhere.
   */
  @NonNull
  public static FragmentFavouritesBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavouritesBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFavouritesBrowserBinding>inflateInternal(inflater, R.layout.fragment_favourites_browser, null, false, component);
  }

  /**
   * Uses the default component, so with this module's mapper the view must carry the
   * "layout/fragment_favourites_browser_0" tag.
   */
  public static FragmentFavouritesBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFavouritesBrowserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // A mismatched or missing tag makes DataBinderMapperImpl.getDataBinder throw before this cast
    // is reached.
    return (FragmentFavouritesBrowserBinding)bind(component, view, R.layout.fragment_favourites_browser);
  }
}
