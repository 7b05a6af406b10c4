/*
 * Binds the activity_product_setup_streamer layout to a ViewDataBinding. The inflate overloads
 * hand the layout resource, an optional parent, an attach flag and a binding component to
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view that is already inflated.
 * Overloads without a component fill in DataBindingUtil.getDefaultComponent() and then call the
 * deprecated overload that takes one.
 */
package com.ralbenor.productsetupstreamer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupstreamer.R;

public abstract class ActivityProductSetupStreamerBinding extends ViewDataBinding {
  protected ActivityProductSetupStreamerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityProductSetupStreamerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetupStreamerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is not null it supplies layout params for the inflated view, and attachToRoot
    // decides whether the view is also added to root.
    return ViewDataBinding.<ActivityProductSetupStreamerBinding>inflateInternal(inflater, R.layout.activity_product_setup_streamer, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductSetupStreamerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetupStreamerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is inflated with no container layout params and is not
    // attached, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityProductSetupStreamerBinding>inflateInternal(inflater, R.layout.activity_product_setup_streamer, null, false, component);
  }

  public static ActivityProductSetupStreamerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductSetupStreamerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets bind match the view to this layout, and the cast relies on that lookup
    // returning this layout's binding class.
    return (ActivityProductSetupStreamerBinding)bind(component, view, R.layout.activity_product_setup_streamer);
  }
}
