package com.ralbenor.chromecastsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentContainerView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in activity_chromecastsetup. */
public abstract class ActivityChromecastsetupBinding extends ViewDataBinding {
  public final FragmentContainerView navHostFragment;

  protected ActivityChromecastsetupBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navHostFragment = navHostFragment;
  }

  public static ActivityChromecastsetupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChromecastsetupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityChromecastsetupBinding>inflateInternal(inflater, com.ralbenor.chromecastsetup.R.layout.activity_chromecastsetup, root, attachToRoot, component);
  }

  public static ActivityChromecastsetupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChromecastsetupBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityChromecastsetupBinding>inflateInternal(inflater, com.ralbenor.chromecastsetup.R.layout.activity_chromecastsetup, null, false, component);
  }

  public static ActivityChromecastsetupBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChromecastsetupBinding bind(View view, Object component) {
    return (ActivityChromecastsetupBinding)bind(component, view, com.ralbenor.chromecastsetup.R.layout.activity_chromecastsetup);
  }
}
