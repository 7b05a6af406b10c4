package com.ralbenor.firmwareupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.FragmentContainerView;
import com.ralbenor.sharedui.Busy;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_start_legacy_update. */
public abstract class FragmentStartLegacyUpdateBinding extends ViewDataBinding {
  public final Busy busy;

  public final Button buttonStartLegacyUpdateDownload;

  public final FragmentContainerView fragmentFirmwareHeader;

  public final TextView textviewStartLegacyUpdateBody1;

  public final TextView textviewStartLegacyUpdateBody2;

  public final NewTopBar topbar;

  protected FragmentStartLegacyUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount, Busy busy, Button buttonStartLegacyUpdateDownload, FragmentContainerView fragmentFirmwareHeader, TextView textviewStartLegacyUpdateBody1, TextView textviewStartLegacyUpdateBody2, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.buttonStartLegacyUpdateDownload = buttonStartLegacyUpdateDownload;
    this.fragmentFirmwareHeader = fragmentFirmwareHeader;
    this.textviewStartLegacyUpdateBody1 = textviewStartLegacyUpdateBody1;
    this.textviewStartLegacyUpdateBody2 = textviewStartLegacyUpdateBody2;
    this.topbar = topbar;
  }

  public static FragmentStartLegacyUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartLegacyUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentStartLegacyUpdateBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_start_legacy_update, root, attachToRoot, component);
  }

  public static FragmentStartLegacyUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartLegacyUpdateBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentStartLegacyUpdateBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_start_legacy_update, null, false, component);
  }

  public static FragmentStartLegacyUpdateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStartLegacyUpdateBinding bind(View view, Object component) {
    return (FragmentStartLegacyUpdateBinding)bind(component, view, com.ralbenor.firmwareupdate.R.layout.fragment_start_legacy_update);
  }
}
