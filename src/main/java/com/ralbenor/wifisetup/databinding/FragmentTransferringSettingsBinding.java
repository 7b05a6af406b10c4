package com.ralbenor.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.ralbenor.sharedui.Busy;
import com.ralbenor.sharedui.topbar.TopBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.wifisetup.R;

public abstract class FragmentTransferringSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Busy busy;

  @NonNull
  public final TopBar topbar;

  protected FragmentTransferringSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, Busy busy, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.topbar = topbar;
  }

  @NonNull
  public static FragmentTransferringSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferringSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTransferringSettingsBinding>inflateInternal(inflater, R.layout.fragment_transferring_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransferringSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTransferringSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTransferringSettingsBinding>inflateInternal(inflater, R.layout.fragment_transferring_settings, null, false, component);
  }

  public static FragmentTransferringSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTransferringSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTransferringSettingsBinding)bind(component, view, R.layout.fragment_transferring_settings);
  }
}
