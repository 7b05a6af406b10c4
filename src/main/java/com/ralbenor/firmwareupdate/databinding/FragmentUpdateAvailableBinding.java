package com.ralbenor.firmwareupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_update_available. */
public abstract class FragmentUpdateAvailableBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final Button buttonFirmwareAvailableContinue;

  public final Button buttonFirmwareAvailableSkip;

  public final FragmentContainerView fragmentFirmwareHeader;

  public final LinearLayout group;

  public final TextView textviewFirmwareAvailableAvailable;

  public final TextView textviewFirmwareAvailableDate;

  public final TextView textviewFirmwareAvailableInstalled;

  public final TextView textviewFirmwareAvailableNotes;

  public final NewTopBar topbar;

  protected FragmentUpdateAvailableBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, Button buttonFirmwareAvailableContinue, Button buttonFirmwareAvailableSkip, FragmentContainerView fragmentFirmwareHeader, LinearLayout group, TextView textviewFirmwareAvailableAvailable, TextView textviewFirmwareAvailableDate, TextView textviewFirmwareAvailableInstalled, TextView textviewFirmwareAvailableNotes, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.buttonFirmwareAvailableContinue = buttonFirmwareAvailableContinue;
    this.buttonFirmwareAvailableSkip = buttonFirmwareAvailableSkip;
    this.fragmentFirmwareHeader = fragmentFirmwareHeader;
    this.group = group;
    this.textviewFirmwareAvailableAvailable = textviewFirmwareAvailableAvailable;
    this.textviewFirmwareAvailableDate = textviewFirmwareAvailableDate;
    this.textviewFirmwareAvailableInstalled = textviewFirmwareAvailableInstalled;
    this.textviewFirmwareAvailableNotes = textviewFirmwareAvailableNotes;
    this.topbar = topbar;
  }

  public static FragmentUpdateAvailableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateAvailableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentUpdateAvailableBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_update_available, root, attachToRoot, component);
  }

  public static FragmentUpdateAvailableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateAvailableBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentUpdateAvailableBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_update_available, null, false, component);
  }

  public static FragmentUpdateAvailableBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateAvailableBinding bind(View view, Object component) {
    return (FragmentUpdateAvailableBinding)bind(component, view, com.ralbenor.firmwareupdate.R.layout.fragment_update_available);
  }
}
