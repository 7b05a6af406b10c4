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

/** Typed access to the views with ids in fragment_select_region. */
public abstract class FragmentSelectRegionBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final RecyclerView recyclerviewRegions;

  public final TextView textviewGettingRegions;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentSelectRegionBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, RecyclerView recyclerviewRegions, TextView textviewGettingRegions, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.recyclerviewRegions = recyclerviewRegions;
    this.textviewGettingRegions = textviewGettingRegions;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentSelectRegionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectRegionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentSelectRegionBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_select_region, root, attachToRoot, component);
  }

  public static FragmentSelectRegionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectRegionBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentSelectRegionBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_select_region, null, false, component);
  }

  public static FragmentSelectRegionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSelectRegionBinding bind(View view, Object component) {
    return (FragmentSelectRegionBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_select_region);
  }
}
