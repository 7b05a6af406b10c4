/*
 * Holds typed references to the audio-output settings layout. These are a group of output radio
 * buttons inside the output container, a format container with a label and two format radio
 * buttons, a title and an OK button. A data-binding subclass supplies the views through the
 * protected constructor. The inflate overloads build the tree from
 * R.layout.ui_settings_dialog__audio_output via ViewDataBinding.inflateInternal, bind wraps an
 * existing tree, and each overload lacking a component argument forwards
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public abstract class UiSettingsDialogAudioOutputBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton digital;

  @NonNull
  public final RadioButton din;

  @NonNull
  public final RadioButton dinRca;

  @NonNull
  public final ConstraintLayout format;

  @NonNull
  public final RadioButton nativeFormat;

  @NonNull
  public final Button ok;

  @NonNull
  public final ConstraintLayout output;

  @NonNull
  public final RadioButton pcm;

  @NonNull
  public final RadioButton rca;

  @NonNull
  public final TextView spdifFormat;

  @NonNull
  public final TextView title;

  @NonNull
  public final RadioButton xlr;

  @NonNull
  public final RadioButton xlrRca;

  /**
   * The parameters after _localFieldCount come in alphabetical field order. Each is stored as
   * passed, with no null checks, so a subclass that swaps two same-typed views goes unnoticed.
   */
  protected UiSettingsDialogAudioOutputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton digital, RadioButton din, RadioButton dinRca,
      ConstraintLayout format, RadioButton nativeFormat, Button ok, ConstraintLayout output,
      RadioButton pcm, RadioButton rca, TextView spdifFormat, TextView title, RadioButton xlr,
      RadioButton xlrRca) {
    super(_bindingComponent, _root, _localFieldCount);
    this.digital = digital;
    this.din = din;
    this.dinRca = dinRca;
    this.format = format;
    this.nativeFormat = nativeFormat;
    this.ok = ok;
    this.output = output;
    this.pcm = pcm;
    this.rca = rca;
    this.spdifFormat = spdifFormat;
    this.title = title;
    this.xlr = xlr;
    this.xlrRca = xlrRca;
  }

  @NonNull
  public static UiSettingsDialogAudioOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsDialogAudioOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component object is handed to inflateInternal untouched; the annotation allows null.
    return ViewDataBinding.<UiSettingsDialogAudioOutputBinding>inflateInternal(inflater, R.layout.ui_settings_dialog__audio_output, root, attachToRoot, component);
  }

  @NonNull
  public static UiSettingsDialogAudioOutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsDialogAudioOutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to supply layout parameters.
    return ViewDataBinding.<UiSettingsDialogAudioOutputBinding>inflateInternal(inflater, R.layout.ui_settings_dialog__audio_output, null, false, component);
  }

  public static UiSettingsDialogAudioOutputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UiSettingsDialogAudioOutputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view is this layout's root.
    return (UiSettingsDialogAudioOutputBinding)bind(component, view, R.layout.ui_settings_dialog__audio_output);
  }
}
