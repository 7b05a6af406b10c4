/*
 * Holds typed references to the preamp-output settings layout: two check boxes, a title and an OK
 * button, which a data-binding subclass fills in through the protected constructor. Inflation uses
 * R.layout.ui_settings_dialog__preamp_output via ViewDataBinding.inflateInternal, and bind wraps
 * an existing tree. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public abstract class UiSettingsDialogPreampOutputBinding extends ViewDataBinding {
  @NonNull
  public final Button ok;

  @NonNull
  public final CheckBox rca;

  @NonNull
  public final TextView title;

  @NonNull
  public final CheckBox xlr;

  /**
   * Views are stored as passed, in alphabetical field order, with no null checks.
   */
  protected UiSettingsDialogPreampOutputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button ok, CheckBox rca, TextView title, CheckBox xlr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ok = ok;
    this.rca = rca;
    this.title = title;
    this.xlr = xlr;
  }

  @NonNull
  public static UiSettingsDialogPreampOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsDialogPreampOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiSettingsDialogPreampOutputBinding>inflateInternal(inflater, R.layout.ui_settings_dialog__preamp_output, root, attachToRoot, component);
  }

  @NonNull
  public static UiSettingsDialogPreampOutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsDialogPreampOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller adds the returned root itself.
    return ViewDataBinding.<UiSettingsDialogPreampOutputBinding>inflateInternal(inflater, R.layout.ui_settings_dialog__preamp_output, null, false, component);
  }

  public static UiSettingsDialogPreampOutputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiSettingsDialogPreampOutputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is this layout's root, because the lookup is by layout id.
    return (UiSettingsDialogPreampOutputBinding)bind(component, view, R.layout.ui_settings_dialog__preamp_output);
  }
}
