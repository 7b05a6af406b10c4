/*
 * Holds the description-cell layout: a ConstraintLayout root with one TidalLinkLabel child,
 * label1. Inflation goes through bind, which either returns a fully populated holder or throws an
 * exception naming the missing id.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.TidalLinkLabel;

public final class UiBrowseTidalDescriptionCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup result is assigned to a TidalLinkLabel variable. A view with id label1 of another
   * class therefore fails with ClassCastException in bind, not later.
   */
  @NonNull
  public final TidalLinkLabel label1;

  private UiBrowseTidalDescriptionCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TidalLinkLabel label1) {
    this.rootView = rootView;
    this.label1 = label1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseTidalDescriptionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseTidalDescriptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params only. Attaching happens in the next step, and
    // only when requested, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.ui_browse__tidal_description_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseTidalDescriptionCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checking only label1 means the root's own contents beyond this id are not verified.
      TidalLinkLabel label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        id = R.id.label1;
        break missingId;
      }

      // There is no self-reference field here, so the root is exposed only through getRoot. The
      // cast requires the root to be a ConstraintLayout.
      return new UiBrowseTidalDescriptionCellBinding((ConstraintLayout) rootView, label1);
    }
    // Only label1 can set id, so the message always names label1 when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
