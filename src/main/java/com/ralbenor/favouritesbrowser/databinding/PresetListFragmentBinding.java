package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class PresetListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewPresetlistfragment;

  protected PresetListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerviewPresetlistfragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerviewPresetlistfragment = recyclerviewPresetlistfragment;
  }

  @NonNull
  public static PresetListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PresetListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PresetListFragmentBinding>inflateInternal(inflater, R.layout.preset_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PresetListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PresetListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PresetListFragmentBinding>inflateInternal(inflater, R.layout.preset_list_fragment, null, false, component);
  }

  @NonNull
  public static PresetListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PresetListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PresetListFragmentBinding)bind(component, view, R.layout.preset_list_fragment);
  }
}
