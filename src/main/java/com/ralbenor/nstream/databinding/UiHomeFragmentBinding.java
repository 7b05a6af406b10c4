/*
 * Declares the typed data-binding class for the ui_home__fragment layout; the data binding library
 * creates the concrete instance through inflateInternal or bind, never here. The overloads without
 * a component argument use DataBindingUtil.getDefaultComponent. The deprecated overloads take the
 * component explicitly. Every inflate path ends in inflateInternal with this layout's ID.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public abstract class UiHomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public static UiHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library maps to this layout
    // ID; the type argument only fixes the static return type.
    return ViewDataBinding.<UiHomeFragmentBinding>inflateInternal(inflater, R.layout.ui_home__fragment, root, attachToRoot, component);
  }

  @NonNull
  public static UiHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UiHomeFragmentBinding>inflateInternal(inflater, R.layout.ui_home__fragment, null, false, component);
  }

  public static UiHomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiHomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library producing a UiHomeFragmentBinding for this layout ID.
    return (UiHomeFragmentBinding)bind(component, view, R.layout.ui_home__fragment);
  }

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the concrete subclass
   * passes 0.
   */
  protected UiHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
