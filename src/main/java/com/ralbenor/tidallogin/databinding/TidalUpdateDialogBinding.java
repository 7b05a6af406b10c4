/*
 * Abstract binding for the update dialog layout that exposes its link text, message text and logo
 * image as final fields and offers static factories. Each inflate and bind overload without a
 * component passes DataBindingUtil's default component to the deprecated overload that takes one.
 * That overload hands this layout's resource id to ViewDataBinding's inflateInternal or bind.
 */
package com.ralbenor.tidallogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.tidallogin.R;

public abstract class TidalUpdateDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView link;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView tidalLogo;

  /**
   * The subclass locates the views and passes them in, and they are assigned once here.
   */
  protected TidalUpdateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView link, TextView message, ImageView tidalLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.link = link;
    this.message = message;
    this.tidalLogo = tidalLogo;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; otherwise root may be null.
   */
  @NonNull
  public static TidalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TidalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TidalUpdateDialogBinding>inflateInternal(inflater, R.layout.tidal_update_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static TidalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TidalUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself.
    return ViewDataBinding.<TidalUpdateDialogBinding>inflateInternal(inflater, R.layout.tidal_update_dialog, null, false, component);
  }

  public static TidalUpdateDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TidalUpdateDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning this layout's binding class for the given layout id.
    return (TidalUpdateDialogBinding)bind(component, view, R.layout.tidal_update_dialog);
  }
}
