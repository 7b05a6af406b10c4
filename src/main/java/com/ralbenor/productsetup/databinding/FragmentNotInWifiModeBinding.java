package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_not_in_wifi_mode. */
public abstract class FragmentNotInWifiModeBinding extends ViewDataBinding {
  public final Button buttonNext;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentNotInWifiModeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonNext, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentNotInWifiModeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotInWifiModeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentNotInWifiModeBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_not_in_wifi_mode, root, attachToRoot, component);
  }

  public static FragmentNotInWifiModeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotInWifiModeBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentNotInWifiModeBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_not_in_wifi_mode, null, false, component);
  }

  public static FragmentNotInWifiModeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNotInWifiModeBinding bind(View view, Object component) {
    return (FragmentNotInWifiModeBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_not_in_wifi_mode);
  }
}
