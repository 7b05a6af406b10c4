package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_chromecast_terms. */
public abstract class FragmentChromecastTermsBinding extends ViewDataBinding {
  public final ComposeView busySpinner;

  public final Button buttonContinue;

  public final Button buttonSkip;

  public final CheckBox checkboxGoogleUsage;

  public final TextView textviewBody;

  public final NewTopBar topbar;

  protected FragmentChromecastTermsBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView busySpinner, Button buttonContinue, Button buttonSkip, CheckBox checkboxGoogleUsage, TextView textviewBody, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.buttonContinue = buttonContinue;
    this.buttonSkip = buttonSkip;
    this.checkboxGoogleUsage = checkboxGoogleUsage;
    this.textviewBody = textviewBody;
    this.topbar = topbar;
  }

  public static FragmentChromecastTermsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChromecastTermsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentChromecastTermsBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_chromecast_terms, root, attachToRoot, component);
  }

  public static FragmentChromecastTermsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChromecastTermsBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentChromecastTermsBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_chromecast_terms, null, false, component);
  }

  public static FragmentChromecastTermsBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChromecastTermsBinding bind(View view, Object component) {
    return (FragmentChromecastTermsBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_chromecast_terms);
  }
}
