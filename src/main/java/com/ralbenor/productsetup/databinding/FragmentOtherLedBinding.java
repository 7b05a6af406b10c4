package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_other_led. */
public abstract class FragmentOtherLedBinding extends ViewDataBinding {
  public final Button buttonNext;

  public final TextView textviewTitle;

  public final NewTopBar topbar;

  protected FragmentOtherLedBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonNext, TextView textviewTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.textviewTitle = textviewTitle;
    this.topbar = topbar;
  }

  public static FragmentOtherLedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOtherLedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentOtherLedBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_other_led, root, attachToRoot, component);
  }

  public static FragmentOtherLedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOtherLedBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentOtherLedBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_other_led, null, false, component);
  }

  public static FragmentOtherLedBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOtherLedBinding bind(View view, Object component) {
    return (FragmentOtherLedBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_other_led);
  }
}
