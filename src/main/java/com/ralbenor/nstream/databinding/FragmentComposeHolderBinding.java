/*
 * Declares a data binding for the fragment_compose_holder layout, whose only named view is a
 * ComposeView exposed as composeViewHolder. All inflate and bind overloads pass this layout's ID
 * to the ViewDataBinding helpers, which build the concrete subclass that fills the field.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public abstract class FragmentComposeHolderBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeViewHolder;

  /**
   * The subclass passes in the ComposeView it found. The field is final and set once here.
   */
  protected FragmentComposeHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeViewHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeViewHolder = composeViewHolder;
  }

  @NonNull
  public static FragmentComposeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the deprecated overload as the single
    // implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_compose_holder into root and attaches it only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentComposeHolderBinding>inflateInternal(inflater, R.layout.fragment_compose_holder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentComposeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentComposeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a tree with no parent. The caller is responsible for adding the root view to a
    // container.
    return ViewDataBinding.<FragmentComposeHolderBinding>inflateInternal(inflater, R.layout.fragment_compose_holder, null, false, component);
  }

  public static FragmentComposeHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentComposeHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The cast holds only if that view was inflated from
    // fragment_compose_holder.
    return (FragmentComposeHolderBinding)bind(component, view, R.layout.fragment_compose_holder);
  }
}
