/*
 * Wraps a layout whose root is itself an ImageView, so there are no child views to look up; bind
 * only checks for null and casts.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

public final class UiSettingsArrowWidgetBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private UiSettingsArrowWidgetBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsArrowWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsArrowWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the ImageView root rather than parent; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_settings__arrow_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsArrowWidgetBinding bind(@NonNull View rootView) {
    // Rejects a null view with an exception naming the argument; a root that is not an ImageView
    // fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UiSettingsArrowWidgetBinding((ImageView) rootView);
  }
}
