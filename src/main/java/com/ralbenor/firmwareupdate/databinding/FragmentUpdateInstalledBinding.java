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

/** Typed access to the views with ids in fragment_update_installed. */
public abstract class FragmentUpdateInstalledBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final Button buttonUpdateInstalledRestart;

  public final FragmentContainerView fragmentFirmwareHeader;

  public final TextView textviewUpdateInstalledInstalled;

  public final NewTopBar topbar;

  protected FragmentUpdateInstalledBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, Button buttonUpdateInstalledRestart, FragmentContainerView fragmentFirmwareHeader, TextView textviewUpdateInstalledInstalled, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.buttonUpdateInstalledRestart = buttonUpdateInstalledRestart;
    this.fragmentFirmwareHeader = fragmentFirmwareHeader;
    this.textviewUpdateInstalledInstalled = textviewUpdateInstalledInstalled;
    this.topbar = topbar;
  }

  public static FragmentUpdateInstalledBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInstalledBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentUpdateInstalledBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_update_installed, root, attachToRoot, component);
  }

  public static FragmentUpdateInstalledBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInstalledBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentUpdateInstalledBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_update_installed, null, false, component);
  }

  public static FragmentUpdateInstalledBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInstalledBinding bind(View view, Object component) {
    return (FragmentUpdateInstalledBinding)bind(component, view, com.ralbenor.firmwareupdate.R.layout.fragment_update_installed);
  }
}
