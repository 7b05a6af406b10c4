package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_remote_control. */
public abstract class FragmentRemoteControlBinding extends ViewDataBinding {
  public final Button buttonNext;

  public final TextView textviewBody;

  public final NewTopBar topbar;

  protected FragmentRemoteControlBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonNext, TextView textviewBody, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.textviewBody = textviewBody;
    this.topbar = topbar;
  }

  public static FragmentRemoteControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRemoteControlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentRemoteControlBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_remote_control, root, attachToRoot, component);
  }

  public static FragmentRemoteControlBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRemoteControlBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentRemoteControlBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_remote_control, null, false, component);
  }

  public static FragmentRemoteControlBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRemoteControlBinding bind(View view, Object component) {
    return (FragmentRemoteControlBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_remote_control);
  }
}
