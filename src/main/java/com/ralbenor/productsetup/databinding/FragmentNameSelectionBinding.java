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

/** Typed access to the views with ids in fragment_name_selection. */
public abstract class FragmentNameSelectionBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final RecyclerView recyclerviewNames;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentNameSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, RecyclerView recyclerviewNames, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.recyclerviewNames = recyclerviewNames;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentNameSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNameSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentNameSelectionBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_name_selection, root, attachToRoot, component);
  }

  public static FragmentNameSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNameSelectionBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentNameSelectionBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_name_selection, null, false, component);
  }

  public static FragmentNameSelectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNameSelectionBinding bind(View view, Object component) {
    return (FragmentNameSelectionBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_name_selection);
  }
}
