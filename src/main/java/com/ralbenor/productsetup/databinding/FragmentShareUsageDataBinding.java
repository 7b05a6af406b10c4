package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_share_usage_data. */
public abstract class FragmentShareUsageDataBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final Button buttonDone;

  public final CheckBox checkboxCollectUsageDate;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentShareUsageDataBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, Button buttonDone, CheckBox checkboxCollectUsageDate, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.buttonDone = buttonDone;
    this.checkboxCollectUsageDate = checkboxCollectUsageDate;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentShareUsageDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareUsageDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentShareUsageDataBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_share_usage_data, root, attachToRoot, component);
  }

  public static FragmentShareUsageDataBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareUsageDataBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentShareUsageDataBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_share_usage_data, null, false, component);
  }

  public static FragmentShareUsageDataBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShareUsageDataBinding bind(View view, Object component) {
    return (FragmentShareUsageDataBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_share_usage_data);
  }
}
