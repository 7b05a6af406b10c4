/*
 * Holds typed references to the two image buttons of the focal_header layout under a
 * ConstraintLayout root. The inflate overloads inflate the layout detached, optionally add it to a
 * parent, and hand it to bind. bind looks up the back button before the settings button and stops
 * at the first one missing, throwing with that view's resource name.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FocalHeaderBinding implements ViewBinding {
  @NonNull
  public final ImageView focalHeaderBackButton;

  @NonNull
  public final ImageView focalHeaderSettingsButton;

  @NonNull
  private final ConstraintLayout rootView;

  private FocalHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView focalHeaderBackButton, @NonNull ImageView focalHeaderSettingsButton) {
    this.rootView = rootView;
    this.focalHeaderBackButton = focalHeaderBackButton;
    this.focalHeaderSettingsButton = focalHeaderSettingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by an explicit addView after inflation, so passing true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.focal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocalHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.focal_header_back_button;
      ImageView focalHeaderBackButton = ViewBindings.findChildViewById(rootView, id);
      if (focalHeaderBackButton == null) {
        break missingId;
      }

      id = R.id.focal_header_settings_button;
      ImageView focalHeaderSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (focalHeaderSettingsButton == null) {
        break missingId;
      }

      // Built only when both lookups succeed; the root is cast to ConstraintLayout, so a different
      // root type throws ClassCastException.
      return new FocalHeaderBinding((ConstraintLayout) rootView, focalHeaderBackButton,
          focalHeaderSettingsButton);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
