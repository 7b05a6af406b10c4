package com.ralbenor.productsetupcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ralbenor.sharedui.topbar.TopBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;

public abstract class FragmentSetupCompleteBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TabLayout dotsindicator;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final ViewPager viewpager;

  protected FragmentSetupCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonDone, TabLayout dotsindicator, TopBar topbar, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDone = buttonDone;
    this.dotsindicator = dotsindicator;
    this.topbar = topbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentSetupCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetupCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSetupCompleteBinding>inflateInternal(inflater, R.layout.fragment_setup_complete, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetupCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetupCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSetupCompleteBinding>inflateInternal(inflater, R.layout.fragment_setup_complete, null, false, component);
  }

  public static FragmentSetupCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetupCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSetupCompleteBinding)bind(component, view, R.layout.fragment_setup_complete);
  }
}
