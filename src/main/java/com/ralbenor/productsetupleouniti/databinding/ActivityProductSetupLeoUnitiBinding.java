/*
 * Gives typed ways to create the view binding for the activity_product_setup_leo_uniti layout,
 * either by inflating that layout or by binding a view already inflated from it. The inflate
 * overloads and bind(View) fill in DataBindingUtil's default component and forward to the
 * deprecated overloads. Those pass the layout id to ViewDataBinding's inflateInternal or bind,
 * which produce the concrete binding instance.
 */
package com.ralbenor.productsetupleouniti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupleouniti.R;

public abstract class ActivityProductSetupLeoUnitiBinding extends ViewDataBinding {
  @NonNull
  public static ActivityProductSetupLeoUnitiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityProductSetupLeoUnitiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is what selects the binding class, so the result is typed for this layout
    // only; attachToRoot decides whether the new view is added to root.
    return ViewDataBinding.<ActivityProductSetupLeoUnitiBinding>inflateInternal(inflater, R.layout.activity_product_setup_leo_uniti, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductSetupLeoUnitiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityProductSetupLeoUnitiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view comes back detached, and the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<ActivityProductSetupLeoUnitiBinding>inflateInternal(inflater, R.layout.activity_product_setup_leo_uniti, null, false, component);
  }

  public static ActivityProductSetupLeoUnitiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityProductSetupLeoUnitiBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must have been inflated from this layout for the cast to this type to succeed.
    return (ActivityProductSetupLeoUnitiBinding)bind(component, view, R.layout.activity_product_setup_leo_uniti);
  }

  /**
   * Subclasses pass the number of observable local fields they track, so ViewDataBinding can size
   * its listener slots.
   */
  protected ActivityProductSetupLeoUnitiBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
