/*
 * Typed handle on the check-for-update layout that exposes its spinner, title, subtitle and top
 * bar. Static factories inflate the layout or bind an existing view, and the short overloads
 * supply the default binding component and call the overloads that take an explicit component.
 */
package com.ralbenor.firmwareupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.firmwareupdate.R;
import com.ralbenor.sharedui.topbar.NewTopBar;

public abstract class FragmentCheckForUpdateBinding extends ViewDataBinding {
  /**
   * Held as a ComposeView; this binding only hands out the reference and never sets content on it.
   */
  public final ComposeView busySpinner;

  public final TextView busySubtitle;

  public final TextView busyTitle;

  public final NewTopBar topbar;

  /**
   * The four view references are final and assigned once here, from the slots the subclass reads
   * out of the bindings array.
   */
  protected FragmentCheckForUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView busySpinner, TextView busySubtitle, TextView busyTitle, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busySpinner = busySpinner;
    this.busySubtitle = busySubtitle;
    this.busyTitle = busyTitle;
    this.topbar = topbar;
  }

  public static FragmentCheckForUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckForUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentCheckForUpdateBinding>inflateInternal(inflater, R.layout.fragment_check_for_update, root, attachToRoot, component);
  }

  public static FragmentCheckForUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckForUpdateBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attach, leaving the caller to place the root.
    return ViewDataBinding.<FragmentCheckForUpdateBinding>inflateInternal(inflater, R.layout.fragment_check_for_update, null, false, component);
  }

  public static FragmentCheckForUpdateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckForUpdateBinding bind(View view, Object component) {
    // Casts whatever the mapper returns for this layout, and the root's tag must match
    // fragment_check_for_update or binding throws.
    return (FragmentCheckForUpdateBinding)bind(component, view, R.layout.fragment_check_for_update);
  }
}
