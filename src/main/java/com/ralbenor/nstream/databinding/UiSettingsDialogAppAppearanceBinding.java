/*
 * Holds typed references to the views of the app-appearance settings layout, two radio buttons and
 * two text views, for a data-binding subclass to fill in. The static inflate overloads build the
 * view tree from R.layout.ui_settings_dialog__app_appearance through
 * ViewDataBinding.inflateInternal, while bind wraps a view tree that already exists. Every
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its twin.
 * Callers get instances only through these factories, because the constructor is protected.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public abstract class UiSettingsDialogAppAppearanceBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton dark;

  @NonNull
  public final RadioButton light;

  @NonNull
  public final TextView restart;

  @NonNull
  public final TextView title;

  /**
   * Stores the four views exactly as the subclass passes them, without null checks, and forwards
   * _localFieldCount to ViewDataBinding as the number of observed fields.
   */
  protected UiSettingsDialogAppAppearanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton dark, RadioButton light, TextView restart, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dark = dark;
    this.light = light;
    this.restart = restart;
    this.title = title;
  }

  @NonNull
  public static UiSettingsDialogAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component; with attachToRoot true the new
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsDialogAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiSettingsDialogAppAppearanceBinding>inflateInternal(inflater, R.layout.ui_settings_dialog__app_appearance, root, attachToRoot, component);
  }

  @NonNull
  public static UiSettingsDialogAppAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsDialogAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // somewhere itself.
    return ViewDataBinding.<UiSettingsDialogAppAppearanceBinding>inflateInternal(inflater, R.layout.ui_settings_dialog__app_appearance, null, false, component);
  }

  public static UiSettingsDialogAppAppearanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiSettingsDialogAppAppearanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the root of this layout, since the lookup is keyed by the
    // layout id.
    return (UiSettingsDialogAppAppearanceBinding)bind(component, view, R.layout.ui_settings_dialog__app_appearance);
  }
}
