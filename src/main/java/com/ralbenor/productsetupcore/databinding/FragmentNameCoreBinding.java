/*
 * Typed handle for fragment_name_core, holding the busy indicator, next button, name field, core
 * image, title and top bar. The inflate overloads that lack a component supply DataBindingUtil's
 * default and forward to the deprecated ones. Those inflate R.layout.fragment_name_core through
 * inflateInternal, either under a given parent or with none and no attach. bind wraps an existing
 * view instead.
 */
package com.ralbenor.productsetupcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;
import com.ralbenor.sharedui.Busy;
import com.ralbenor.sharedui.topbar.TopBar;

public abstract class FragmentNameCoreBinding extends ViewDataBinding {
  @NonNull
  public final Busy busy;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final EditText edittextName;

  @NonNull
  public final ImageView imageviewCore;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TopBar topbar;

  /**
   * The parameters follow the field names in alphabetical order, and FragmentNameCoreBindingImpl
   * passes bindings[6] down to bindings[1] in that order.
   */
  protected FragmentNameCoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Busy busy, Button buttonNext, EditText edittextName, ImageView imageviewCore,
      TextView textTitle, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.buttonNext = buttonNext;
    this.edittextName = edittextName;
    this.imageviewCore = imageviewCore;
    this.textTitle = textTitle;
    this.topbar = topbar;
  }

  @NonNull
  public static FragmentNameCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNameCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNameCoreBinding>inflateInternal(inflater, R.layout.fragment_name_core, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNameCoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNameCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNameCoreBinding>inflateInternal(inflater, R.layout.fragment_name_core, null, false, component);
  }

  public static FragmentNameCoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNameCoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper checks for the tag layout/fragment_name_core_0 before building the binding, so
    // only a view inflated from this layout passes.
    return (FragmentNameCoreBinding)bind(component, view, R.layout.fragment_name_core);
  }
}
