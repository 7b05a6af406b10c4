package com.ralbenor.garnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.garnolix.R;

/**
 * Binding for the self_help_fragment layout; SelfHelpFragmentBindingImpl fills the fields from the inflated view.
 */
public abstract class SelfHelpFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView webView;

  protected SelfHelpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.webkit.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static SelfHelpFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelfHelpFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<SelfHelpFragmentBinding>inflateInternal(inflater, R.layout.self_help_fragment, root, attachToRoot, component);
  }

  public static SelfHelpFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelfHelpFragmentBinding bind(@NonNull View view, Object component) {
    return (SelfHelpFragmentBinding)bind(component, view, R.layout.self_help_fragment);
  }
}
