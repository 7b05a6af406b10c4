/*
 * Binds the firmware source item layout, giving direct access to its checkbox image and its text
 * view. Both inflate overloads inflate without attaching and then go through bind. bind requires
 * both children and throws, naming the first one absent.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

/**
 * Built only by bind, so checkbox and textview are always present in an instance.
 */
public final class ItemFirmwareSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView textview;

  private ItemFirmwareSourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkbox, @NonNull TextView textview) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textview = textview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmwareSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmwareSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the view is added through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_firmware_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirmwareSourceBinding bind(@NonNull View rootView) {
    // Look up each required child; on failure, report the ID that was missing.
    int id;
    // The checkbox is looked up before the text view; when both are missing, the checkbox's id is
    // the one reported.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemFirmwareSourceBinding((ConstraintLayout) rootView, checkbox, textview);
    }
    // Only the break reaches this point, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
