package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_initialising_wifi. */
public abstract class FragmentInitialisingWifiBinding extends ViewDataBinding {
  public final Button buttonNext;

  public final NewTopBar topbar;

  protected FragmentInitialisingWifiBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonNext, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.topbar = topbar;
  }

  public static FragmentInitialisingWifiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitialisingWifiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentInitialisingWifiBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_initialising_wifi, root, attachToRoot, component);
  }

  public static FragmentInitialisingWifiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitialisingWifiBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentInitialisingWifiBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_initialising_wifi, null, false, component);
  }

  public static FragmentInitialisingWifiBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInitialisingWifiBinding bind(View view, Object component) {
    return (FragmentInitialisingWifiBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_initialising_wifi);
  }
}
