package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class FragmentPresetHelpAndInfoBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView textviewHint;

  @NonNull
  public final android.widget.Button buttonAcknowledge;

  protected FragmentPresetHelpAndInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatTextView textviewHint, android.widget.Button buttonAcknowledge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewHint = textviewHint;
    this.buttonAcknowledge = buttonAcknowledge;
  }

  @NonNull
  public static FragmentPresetHelpAndInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPresetHelpAndInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPresetHelpAndInfoBinding>inflateInternal(inflater, R.layout.fragment_preset_help_and_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPresetHelpAndInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPresetHelpAndInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPresetHelpAndInfoBinding>inflateInternal(inflater, R.layout.fragment_preset_help_and_info, null, false, component);
  }

  @NonNull
  public static FragmentPresetHelpAndInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPresetHelpAndInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPresetHelpAndInfoBinding)bind(component, view, R.layout.fragment_preset_help_and_info);
  }
}
