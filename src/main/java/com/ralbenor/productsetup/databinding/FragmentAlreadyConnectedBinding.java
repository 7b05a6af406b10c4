package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_already_connected. */
public abstract class FragmentAlreadyConnectedBinding extends ViewDataBinding {
  public final Button buttonNext;

  public final Button buttonSetupWifi;

  public final TextView textviewBody;

  public final NewTopBar topbar;

  protected FragmentAlreadyConnectedBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonNext, Button buttonSetupWifi, TextView textviewBody, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.buttonSetupWifi = buttonSetupWifi;
    this.textviewBody = textviewBody;
    this.topbar = topbar;
  }

  public static FragmentAlreadyConnectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlreadyConnectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentAlreadyConnectedBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_already_connected, root, attachToRoot, component);
  }

  public static FragmentAlreadyConnectedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlreadyConnectedBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentAlreadyConnectedBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_already_connected, null, false, component);
  }

  public static FragmentAlreadyConnectedBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlreadyConnectedBinding bind(View view, Object component) {
    return (FragmentAlreadyConnectedBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_already_connected);
  }
}
