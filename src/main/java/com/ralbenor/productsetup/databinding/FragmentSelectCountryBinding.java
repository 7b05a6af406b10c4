package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_select_country. */
public abstract class FragmentSelectCountryBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final RecyclerView recyclerviewCountries;

  public final TextView textviewGettingCountries;

  public final NewTopBar topbar;

  protected FragmentSelectCountryBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, RecyclerView recyclerviewCountries, TextView textviewGettingCountries, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.recyclerviewCountries = recyclerviewCountries;
    this.textviewGettingCountries = textviewGettingCountries;
    this.topbar = topbar;
  }

  public static FragmentSelectCountryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectCountryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentSelectCountryBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_select_country, root, attachToRoot, component);
  }

  public static FragmentSelectCountryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectCountryBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentSelectCountryBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_select_country, null, false, component);
  }

  public static FragmentSelectCountryBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectCountryBinding bind(View view, Object component) {
    return (FragmentSelectCountryBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_select_country);
  }
}
