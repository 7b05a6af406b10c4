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

/** Typed access to the views with ids in fragment_up_to_date. */
public abstract class FragmentUpToDateBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final Button buttonFirmwareUpToDateContinue;

  public final FragmentContainerView fragmentFirmwareHeader;

  public final TextView textviewFirmwareUpToDateVersion;

  public final NewTopBar topbar;

  protected FragmentUpToDateBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, Button buttonFirmwareUpToDateContinue, FragmentContainerView fragmentFirmwareHeader, TextView textviewFirmwareUpToDateVersion, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.buttonFirmwareUpToDateContinue = buttonFirmwareUpToDateContinue;
    this.fragmentFirmwareHeader = fragmentFirmwareHeader;
    this.textviewFirmwareUpToDateVersion = textviewFirmwareUpToDateVersion;
    this.topbar = topbar;
  }

  public static FragmentUpToDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpToDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentUpToDateBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_up_to_date, root, attachToRoot, component);
  }

  public static FragmentUpToDateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpToDateBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentUpToDateBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_up_to_date, null, false, component);
  }

  public static FragmentUpToDateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpToDateBinding bind(View view, Object component) {
    return (FragmentUpToDateBinding)bind(component, view, com.ralbenor.firmwareupdate.R.layout.fragment_up_to_date);
  }
}
