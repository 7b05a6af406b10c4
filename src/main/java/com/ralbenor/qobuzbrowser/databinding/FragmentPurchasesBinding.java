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
import com.ralbenor.sharedui.navigation.NavigationBar;
import com.ralbenor.qobuzbrowser.R;

/**
 * Typed handle to fragment_purchases: the views with ids in that layout, each set once.
 */
public abstract class FragmentPurchasesBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navigationbarPurchases;

  @NonNull
  public final TabLayout tablayoutPurchases;

  @NonNull
  public final ViewPager viewpagerPurchases;

  protected FragmentPurchasesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBar navigationbarPurchases, TabLayout tablayoutPurchases, ViewPager viewpagerPurchases) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarPurchases = navigationbarPurchases;
    this.tablayoutPurchases = tablayoutPurchases;
    this.viewpagerPurchases = viewpagerPurchases;
  }

  @NonNull
  public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPurchasesBinding>inflateInternal(inflater, R.layout.fragment_purchases, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPurchasesBinding>inflateInternal(inflater, R.layout.fragment_purchases, null, false, component);
  }

  public static FragmentPurchasesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPurchasesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPurchasesBinding)bind(component, view, R.layout.fragment_purchases);
  }
}
