package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_check_led_colour. */
public abstract class FragmentCheckLedColourBinding extends ViewDataBinding {
  public final Button buttonNetworkConnected;

  public final Button buttonNetworkStarting;

  public final Button buttonOther;

  public final Button buttonWifiNotSetup;

  public final Button buttonWifiSetupMode;

  public final ImageView imageviewNetworkConnected;

  public final ImageView imageviewWifiSetupMode;

  public final TextView textviewNetworkConnected;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentCheckLedColourBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonNetworkConnected, Button buttonNetworkStarting, Button buttonOther, Button buttonWifiNotSetup, Button buttonWifiSetupMode, ImageView imageviewNetworkConnected, ImageView imageviewWifiSetupMode, TextView textviewNetworkConnected, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNetworkConnected = buttonNetworkConnected;
    this.buttonNetworkStarting = buttonNetworkStarting;
    this.buttonOther = buttonOther;
    this.buttonWifiNotSetup = buttonWifiNotSetup;
    this.buttonWifiSetupMode = buttonWifiSetupMode;
    this.imageviewNetworkConnected = imageviewNetworkConnected;
    this.imageviewWifiSetupMode = imageviewWifiSetupMode;
    this.textviewNetworkConnected = textviewNetworkConnected;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentCheckLedColourBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckLedColourBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentCheckLedColourBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_check_led_colour, root, attachToRoot, component);
  }

  public static FragmentCheckLedColourBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckLedColourBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentCheckLedColourBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_check_led_colour, null, false, component);
  }

  public static FragmentCheckLedColourBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckLedColourBinding bind(View view, Object component) {
    return (FragmentCheckLedColourBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_check_led_colour);
  }
}
