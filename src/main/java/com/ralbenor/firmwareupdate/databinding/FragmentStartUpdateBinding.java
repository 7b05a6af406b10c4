package com.ralbenor.firmwareupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_start_update. */
public abstract class FragmentStartUpdateBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final Button buttonStartUpdateStart;

  public final FragmentContainerView fragmentFirmwareHeader;

  public final TextView textviewStartUpdateBody1;

  public final TextView textviewStartUpdateBody2;

  public final TextView textviewStartUpdateBody4;

  public final TextView textviewStartUpdateBody5;

  public final NewTopBar topbar;

  protected FragmentStartUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, Button buttonStartUpdateStart, FragmentContainerView fragmentFirmwareHeader, TextView textviewStartUpdateBody1, TextView textviewStartUpdateBody2, TextView textviewStartUpdateBody4, TextView textviewStartUpdateBody5, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.buttonStartUpdateStart = buttonStartUpdateStart;
    this.fragmentFirmwareHeader = fragmentFirmwareHeader;
    this.textviewStartUpdateBody1 = textviewStartUpdateBody1;
    this.textviewStartUpdateBody2 = textviewStartUpdateBody2;
    this.textviewStartUpdateBody4 = textviewStartUpdateBody4;
    this.textviewStartUpdateBody5 = textviewStartUpdateBody5;
    this.topbar = topbar;
  }

  public static FragmentStartUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentStartUpdateBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_start_update, root, attachToRoot, component);
  }

  public static FragmentStartUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartUpdateBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentStartUpdateBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_start_update, null, false, component);
  }

  public static FragmentStartUpdateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartUpdateBinding bind(View view, Object component) {
    return (FragmentStartUpdateBinding)bind(component, view, com.ralbenor.firmwareupdate.R.layout.fragment_start_update);
  }
}
