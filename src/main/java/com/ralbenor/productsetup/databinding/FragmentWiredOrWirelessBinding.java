package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_wired_or_wireless. */
public abstract class FragmentWiredOrWirelessBinding extends ViewDataBinding {
  public final Button buttonWired;

  public final Button buttonWireless;

  public final NewTopBar topbar;

  protected FragmentWiredOrWirelessBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonWired, Button buttonWireless, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonWired = buttonWired;
    this.buttonWireless = buttonWireless;
    this.topbar = topbar;
  }

  public static FragmentWiredOrWirelessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWiredOrWirelessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentWiredOrWirelessBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_wired_or_wireless, root, attachToRoot, component);
  }

  public static FragmentWiredOrWirelessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWiredOrWirelessBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentWiredOrWirelessBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_wired_or_wireless, null, false, component);
  }

  public static FragmentWiredOrWirelessBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWiredOrWirelessBinding bind(View view, Object component) {
    return (FragmentWiredOrWirelessBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_wired_or_wireless);
  }
}
