package com.ralbenor.productsetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_chromecast_learn. */
public abstract class FragmentChromecastLearnBinding extends ViewDataBinding {
  public final Button buttonAccept;

  public final TextView textviewBody;

  public final NewTopBar topbar;

  protected FragmentChromecastLearnBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonAccept, TextView textviewBody, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAccept = buttonAccept;
    this.textviewBody = textviewBody;
    this.topbar = topbar;
  }

  public static FragmentChromecastLearnBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChromecastLearnBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentChromecastLearnBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_chromecast_learn, root, attachToRoot, component);
  }

  public static FragmentChromecastLearnBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChromecastLearnBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentChromecastLearnBinding>inflateInternal(inflater, com.ralbenor.productsetup.R.layout.fragment_chromecast_learn, null, false, component);
  }

  public static FragmentChromecastLearnBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChromecastLearnBinding bind(View view, Object component) {
    return (FragmentChromecastLearnBinding)bind(component, view, com.ralbenor.productsetup.R.layout.fragment_chromecast_learn);
  }
}
