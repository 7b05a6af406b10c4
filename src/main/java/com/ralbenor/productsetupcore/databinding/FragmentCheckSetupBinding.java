/*
 * Typed handle for fragment_check_setup, holding its top bar, body text, image and next button.
 * Inflate overloads without a component pass DataBindingUtil's default component on to the
 * deprecated ones, which inflate R.layout.fragment_check_setup via inflateInternal. The
 * one-argument form inflates with no parent and no attach. bind instead wraps a view that is
 * already inflated.
 */
package com.ralbenor.productsetupcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;
import com.ralbenor.sharedui.topbar.TopBar;

public abstract class FragmentCheckSetupBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TopBar topbar;

  /**
   * Fields are assigned once here from the views the concrete binding found by id; the argument
   * order must match the casts in FragmentCheckSetupBindingImpl.
   */
  protected FragmentCheckSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonNext, ImageView image, TextView textBody, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNext = buttonNext;
    this.image = image;
    this.textBody = textBody;
    this.topbar = topbar;
  }

  @NonNull
  public static FragmentCheckSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckSetupBinding>inflateInternal(inflater, R.layout.fragment_check_setup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCheckSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCheckSetupBinding>inflateInternal(inflater, R.layout.fragment_check_setup, null, false, component);
  }

  public static FragmentCheckSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCheckSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the layout id so that the view's tag is checked; a view from another layout
    // makes the mapper throw rather than return this type.
    return (FragmentCheckSetupBinding)bind(component, view, R.layout.fragment_check_setup);
  }
}
