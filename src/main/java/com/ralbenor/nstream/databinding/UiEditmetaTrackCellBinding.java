/*
 * Binds the ui_editmeta_track_cell layout, a LinearLayout row with a track position text, an edit
 * text view and a disclosure image, to typed fields. The inflate overloads inflate the layout and
 * hand the root to bind. bind resolves the three children in order and throws on the first one
 * missing, so every returned instance holds all three.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiEditmetaTrackCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView although its name says button, because bind looks it up as a TextView; any
   * click handling is set up by the caller.
   */
  @NonNull
  public final TextView trackEditButton;

  @NonNull
  public final ImageView trackEditDisclosure;

  @NonNull
  public final TextView trackPosition;

  /**
   * Reached only from bind once all three views were found.
   */
  private UiEditmetaTrackCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackEditButton, @NonNull ImageView trackEditDisclosure,
      @NonNull TextView trackPosition) {
    this.rootView = rootView;
    this.trackEditButton = trackEditButton;
    this.trackEditDisclosure = trackEditDisclosure;
    this.trackPosition = trackPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiEditmetaTrackCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiEditmetaTrackCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it create layout params for the row while attachToRoot stays false. A
    // null parent with attachToParent true makes the addView call throw.
    View root = inflater.inflate(R.layout.ui_editmeta_track_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiEditmetaTrackCellBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this block reports the
    // view that failed.
    missingId: {
      id = R.id.track_edit_button;
      TextView trackEditButton = ViewBindings.findChildViewById(rootView, id);
      if (trackEditButton == null) {
        break missingId;
      }

      id = R.id.track_edit_disclosure;
      ImageView trackEditDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (trackEditDisclosure == null) {
        break missingId;
      }

      id = R.id.track_position;
      TextView trackPosition = ViewBindings.findChildViewById(rootView, id);
      if (trackPosition == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, so a root of the wrong type passes the three lookups
      // and then throws ClassCastException.
      return new UiEditmetaTrackCellBinding((LinearLayout) rootView, trackEditButton,
          trackEditDisclosure, trackPosition);
    }
    // Builds the message from the resource name of the failing ID, such as
    // package:id/track_position when that view alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
