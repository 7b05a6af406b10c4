/*
 * Typed entry points for the activity_product_setup_muso_qb layout. Each inflate overload builds
 * the view tree from that layout and returns its binding, and bind wraps a view that was already
 * inflated from it. The overloads without a component fetch DataBindingUtil's default component
 * and forward to the deprecated overloads. Those overloads pass the layout id to ViewDataBinding's
 * inflateInternal or bind, which create the binding instance.
 */
package com.ralbenor.productsetupmusoqb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupmusoqb.R;

public abstract class ActivityProductSetupMusoQbBinding extends ViewDataBinding {
  @NonNull
  public static ActivityProductSetupMusoQbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetupMusoQbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductSetupMusoQbBinding>inflateInternal(inflater, R.layout.activity_product_setup_muso_qb, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductSetupMusoQbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetupMusoQbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no parent layout params and is not attached anywhere; the
    // caller adds getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityProductSetupMusoQbBinding>inflateInternal(inflater, R.layout.activity_product_setup_muso_qb, null, false, component);
  }

  public static ActivityProductSetupMusoQbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductSetupMusoQbBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the binding for this layout id as the base type, so the cast
    // only holds for a view inflated from this layout.
    return (ActivityProductSetupMusoQbBinding)bind(component, view, R.layout.activity_product_setup_muso_qb);
  }

  /**
   * Subclasses pass the number of observable fields they track to the base class, which sizes its
   * listener storage from that count.
   */
  protected ActivityProductSetupMusoQbBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
