package com.ralbenor.wifisetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.ralbenor.sharedui.Busy;
import com.ralbenor.sharedui.topbar.TopBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.wifisetup.R;

public abstract class FragmentWifiCredentialsBinding extends ViewDataBinding {
  @NonNull
  public final Busy busy;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextView textviewNetworkName;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final EditText uiSetupWifiPassword;

  protected FragmentWifiCredentialsBinding(Object _bindingComponent, View _root, int _localFieldCount, Busy busy, Button buttonNext, TextView textviewNetworkName, TopBar topbar, EditText uiSetupWifiPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.buttonNext = buttonNext;
    this.textviewNetworkName = textviewNetworkName;
    this.topbar = topbar;
    this.uiSetupWifiPassword = uiSetupWifiPassword;
  }

  @NonNull
  public static FragmentWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWifiCredentialsBinding>inflateInternal(inflater, R.layout.fragment_wifi_credentials, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWifiCredentialsBinding>inflateInternal(inflater, R.layout.fragment_wifi_credentials, null, false, component);
  }

  public static FragmentWifiCredentialsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWifiCredentialsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWifiCredentialsBinding)bind(component, view, R.layout.fragment_wifi_credentials);
  }
}
