package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_check_phone_network. */
public abstract class FragmentCheckPhoneNetworkBinding extends ViewDataBinding {
  public final Button buttonDone;

  public final ImageView ivProductBackground;

  public final ImageView ivProductIcon;

  public final TextView textviewSubtitle;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentCheckPhoneNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonDone, ImageView ivProductBackground, ImageView ivProductIcon, TextView textviewSubtitle, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDone = buttonDone;
    this.ivProductBackground = ivProductBackground;
    this.ivProductIcon = ivProductIcon;
    this.textviewSubtitle = textviewSubtitle;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentCheckPhoneNetworkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckPhoneNetworkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentCheckPhoneNetworkBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_check_phone_network, root, attachToRoot, component);
  }

  public static FragmentCheckPhoneNetworkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckPhoneNetworkBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentCheckPhoneNetworkBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_check_phone_network, null, false, component);
  }

  public static FragmentCheckPhoneNetworkBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckPhoneNetworkBinding bind(View view, Object component) {
    return (FragmentCheckPhoneNetworkBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_check_phone_network);
  }
}
