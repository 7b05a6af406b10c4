/*
 * Binds the item_paired_device layout to a holder with a text view, a progress bar and a radio
 * button under a ConstraintLayout root. inflate creates the views and hands the root to bind. bind
 * looks up the three ids in a fixed order and stops at the first one it cannot find, so a holder
 * exists only when all three views are present.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class ItemPairedDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton radioButton;

  private ItemPairedDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull ProgressBar progressBar, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.name = name;
    this.progressBar = progressBar;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload calls the full one with a null parent and no attachment, so the caller must
    // place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPairedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters. When attachToParent is true it is attached
    // by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_paired_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPairedDeviceBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.name;
      // Lookups run in the order name, progress_bar, radio_button, and id is updated before each
      // one. For example, if progress_bar is absent, id still holds R.id.progress_bar when the
      // block is left, and that name is reported.
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new ItemPairedDeviceBinding((ConstraintLayout) rootView, name, progressBar,
          radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
