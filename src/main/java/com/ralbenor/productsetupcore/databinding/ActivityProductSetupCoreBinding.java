/*
 * Typed handle for the activity_product_setup_core layout, exposing its background ImageView. The
 * inflate overloads differ only in parent, attach flag and binding component. Those without a
 * component fill in DataBindingUtil's default and delegate to the deprecated ones, which inflate
 * R.layout.activity_product_setup_core through inflateInternal. bind wraps a view that is already
 * inflated instead.
 */
package com.ralbenor.productsetupcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;

public abstract class ActivityProductSetupCoreBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the concrete binding found by id.
   */
  @NonNull
  public final ImageView imageviewBackground;

  protected ActivityProductSetupCoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageviewBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewBackground = imageviewBackground;
  }

  @NonNull
  public static ActivityProductSetupCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetupCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductSetupCoreBinding>inflateInternal(inflater, R.layout.activity_product_setup_core, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductSetupCoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductSetupCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated view comes back unattached to any
    // hierarchy.
    return ViewDataBinding.<ActivityProductSetupCoreBinding>inflateInternal(inflater, R.layout.activity_product_setup_core, null, false, component);
  }

  public static ActivityProductSetupCoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProductSetupCoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the view's tag marks it as this layout; the mapper throws for a view
    // tagged with another layout.
    return (ActivityProductSetupCoreBinding)bind(component, view, R.layout.activity_product_setup_core);
  }
}
