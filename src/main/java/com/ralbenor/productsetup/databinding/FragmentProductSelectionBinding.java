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

/** Typed access to the views with ids in fragment_product_selection. */
public abstract class FragmentProductSelectionBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final TextView busySubtitle;

  public final TextView busyTitle;

  public final RecyclerView recyclerviewProducts;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentProductSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, TextView busySubtitle, TextView busyTitle, RecyclerView recyclerviewProducts, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.busySubtitle = busySubtitle;
    this.busyTitle = busyTitle;
    this.recyclerviewProducts = recyclerviewProducts;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentProductSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentProductSelectionBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_product_selection, root, attachToRoot, component);
  }

  public static FragmentProductSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductSelectionBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentProductSelectionBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_product_selection, null, false, component);
  }

  public static FragmentProductSelectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductSelectionBinding bind(View view, Object component) {
    return (FragmentProductSelectionBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_product_selection);
  }
}
