/*
 * Typed handle for fragment_set_storage, exposing two buttons, two linear layouts, a title and a
 * top bar. The static inflate overloads either take a component or fill in DataBindingUtil's
 * default, and every one ends in inflateInternal with R.layout.fragment_set_storage. bind wraps a
 * view already inflated from that layout. Each view field is final and set once in the
 * constructor.
 */
package com.ralbenor.productsetupcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.R;
import com.ralbenor.sharedui.topbar.TopBar;

public abstract class FragmentSetStorageBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonSetStorage;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final LinearLayout layoutSetupLeoSlide1LinearLeft;

  @NonNull
  public final LinearLayout layoutSetupLeoSlide1LinearRight;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TopBar topbar;

  /**
   * Parameters come in the order of the field names; a concrete subclass supplies them from its
   * mapped views, and each is marked non-null.
   */
  protected FragmentSetStorageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonSetStorage, Button buttonSkip, LinearLayout layoutSetupLeoSlide1LinearLeft,
      LinearLayout layoutSetupLeoSlide1LinearRight, TextView textTitle, TopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSetStorage = buttonSetStorage;
    this.buttonSkip = buttonSkip;
    this.layoutSetupLeoSlide1LinearLeft = layoutSetupLeoSlide1LinearLeft;
    this.layoutSetupLeoSlide1LinearRight = layoutSetupLeoSlide1LinearRight;
    this.textTitle = textTitle;
    this.topbar = topbar;
  }

  @NonNull
  public static FragmentSetStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so it behaves like the deprecated four-argument form
    // called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSetStorageBinding>inflateInternal(inflater, R.layout.fragment_set_storage, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetStorageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSetStorageBinding>inflateInternal(inflater, R.layout.fragment_set_storage, null, false, component);
  }

  public static FragmentSetStorageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetStorageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast follows a lookup by this layout id; a view tagged for a different layout makes the
    // mapper throw instead.
    return (FragmentSetStorageBinding)bind(component, view, R.layout.fragment_set_storage);
  }
}
