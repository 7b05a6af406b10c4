/*
 * Declares the typed view fields and the view-model slot for the fragment_app_appearance layout,
 * plus static factories that inflate that layout or wrap a view already inflated from it. Every
 * factory ends in the data-binding base class, through inflateInternal or bind, with the same
 * layout id, and that call produces the concrete binding. The shorter overloads only supply the
 * default binding component. The subclass implements setViewModel, which writes mViewModel, so
 * getViewModel reads back whichever model was set last.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garmevio.settings.AppAppearanceViewModel;
import com.garmevio.ui.R;

public abstract class FragmentAppAppearanceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CheckBox darkCheckbox;

  @NonNull
  public final TextView darkTextview;

  @NonNull
  public final CheckBox lightCheckbox;

  @NonNull
  public final TextView lightTextview;

  @NonNull
  public final TextView restartTextview;

  @NonNull
  public final RelativeLayout rlTopBar;

  /**
   * Model read by the layout's expressions. It is null until a model is set, so getViewModel
   * returns null before the first setViewModel call.
   */
  @Bindable
  protected AppAppearanceViewModel mViewModel;

  /**
   * The view arguments arrive already resolved from the inflated hierarchy. _localFieldCount tells
   * the base class how many observable sources the bindings may register.
   */
  protected FragmentAppAppearanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, CheckBox darkCheckbox, TextView darkTextview, CheckBox lightCheckbox,
      TextView lightTextview, TextView restartTextview, RelativeLayout rlTopBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.darkCheckbox = darkCheckbox;
    this.darkTextview = darkTextview;
    this.lightCheckbox = lightCheckbox;
    this.lightTextview = lightTextview;
    this.restartTextview = restartTextview;
    this.rlTopBar = rlTopBar;
  }

  public abstract void setViewModel(@Nullable AppAppearanceViewModel viewModel);

  @Nullable
  public AppAppearanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the application-wide default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppAppearanceBinding>inflateInternal(inflater, R.layout.fragment_app_appearance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the result is attached nowhere and the root
    // gets no layout params from a parent.
    return ViewDataBinding.<FragmentAppAppearanceBinding>inflateInternal(inflater, R.layout.fragment_app_appearance, null, false, component);
  }

  public static FragmentAppAppearanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppAppearanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns an untyped binding for this layout id, and the cast assumes the view
    // was inflated from fragment_app_appearance.
    return (FragmentAppAppearanceBinding)bind(component, view, R.layout.fragment_app_appearance);
  }
}
