package com.ralbenor.garnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.garnolix.R;

/**
 * Binding for the scan_fragment layout; ScanFragmentBindingImpl fills the fields from the inflated view.
 */
public abstract class ScanFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.Busy busy;

  @NonNull
  public final android.widget.ProgressBar progressbarScan;

  @NonNull
  public final android.widget.TextView textviewInfo;

  protected ScanFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.Busy busy, android.widget.ProgressBar progressbarScan, android.widget.TextView textviewInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.progressbarScan = progressbarScan;
    this.textviewInfo = textviewInfo;
  }

  @NonNull
  public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ScanFragmentBinding>inflateInternal(inflater, R.layout.scan_fragment, root, attachToRoot, component);
  }

  public static ScanFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanFragmentBinding bind(@NonNull View view, Object component) {
    return (ScanFragmentBinding)bind(component, view, R.layout.scan_fragment);
  }
}
