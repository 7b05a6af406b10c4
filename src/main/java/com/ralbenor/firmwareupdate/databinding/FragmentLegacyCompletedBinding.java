/*
 * Typed handle on the legacy completed layout: a top bar, a scroll view, five body text views, a
 * background image and a return button, all exposed as final fields. Static factories inflate the
 * layout or bind an existing view, and the short overloads fill in the default binding component.
 */
package com.ralbenor.firmwareupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.firmwareupdate.R;
import com.ralbenor.sharedui.topbar.NewTopBar;

public abstract class FragmentLegacyCompletedBinding extends ViewDataBinding {
  public final Button buttonRebootingReturn;

  public final ImageView imageviewRebootingTextbackground;

  public final ScrollView scrollviewRebooting;

  public final TextView textviewRebootingBody1;

  public final TextView textviewRebootingBody2;

  public final TextView textviewRebootingBody3;

  public final TextView textviewRebootingBody4;

  public final TextView textviewRebootingBody5;

  public final NewTopBar topbar;

  /**
   * Takes the nine views in field order, while the subclass picks each one from its slot in the
   * bindings array, so the position of each argument decides which field gets which view.
   */
  protected FragmentLegacyCompletedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonRebootingReturn, ImageView imageviewRebootingTextbackground,
      ScrollView scrollviewRebooting, TextView textviewRebootingBody1,
      TextView textviewRebootingBody2, TextView textviewRebootingBody3,
      TextView textviewRebootingBody4, TextView textviewRebootingBody5, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRebootingReturn = buttonRebootingReturn;
    this.imageviewRebootingTextbackground = imageviewRebootingTextbackground;
    this.scrollviewRebooting = scrollviewRebooting;
    this.textviewRebootingBody1 = textviewRebootingBody1;
    this.textviewRebootingBody2 = textviewRebootingBody2;
    this.textviewRebootingBody3 = textviewRebootingBody3;
    this.textviewRebootingBody4 = textviewRebootingBody4;
    this.textviewRebootingBody5 = textviewRebootingBody5;
    this.topbar = topbar;
  }

  public static FragmentLegacyCompletedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLegacyCompletedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Passes the parent and the attach flag through; with attachToRoot false the root still takes
    // layout params from the parent but is not added to it.
    return ViewDataBinding.<FragmentLegacyCompletedBinding>inflateInternal(inflater, R.layout.fragment_legacy_completed, root, attachToRoot, component);
  }

  public static FragmentLegacyCompletedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLegacyCompletedBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent the root gets no layout params from a parent and is not attached.
    return ViewDataBinding.<FragmentLegacyCompletedBinding>inflateInternal(inflater, R.layout.fragment_legacy_completed, null, false, component);
  }

  public static FragmentLegacyCompletedBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLegacyCompletedBinding bind(View view, Object component) {
    // Throws if the view's root is not tagged for fragment_legacy_completed, since the mapper's
    // branch for this layout accepts only that tag.
    return (FragmentLegacyCompletedBinding)bind(component, view, R.layout.fragment_legacy_completed);
  }
}
