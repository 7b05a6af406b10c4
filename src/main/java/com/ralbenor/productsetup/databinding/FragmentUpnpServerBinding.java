package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.ralbenor.sharedui.Busy;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_upnp_server. */
public abstract class FragmentUpnpServerBinding extends ViewDataBinding {
  public final Busy busy;

  public final Button buttonNo;

  public final Button buttonYes;

  public final NewTopBar topbar;

  protected FragmentUpnpServerBinding(Object _bindingComponent, View _root, int _localFieldCount, Busy busy, Button buttonNo, Button buttonYes, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.topbar = topbar;
  }

  public static FragmentUpnpServerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpnpServerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentUpnpServerBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_upnp_server, root, attachToRoot, component);
  }

  public static FragmentUpnpServerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpnpServerBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentUpnpServerBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_upnp_server, null, false, component);
  }

  public static FragmentUpnpServerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpnpServerBinding bind(View view, Object component) {
    return (FragmentUpnpServerBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_upnp_server);
  }
}
