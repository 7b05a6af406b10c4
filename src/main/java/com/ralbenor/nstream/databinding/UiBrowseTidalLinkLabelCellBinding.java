/*
 * Holds the link-label cell layout: a LinearLayout root and its TidalLinkLabel child, label1. The
 * root is exposed twice, through getRoot and through uiBrowseTidalLinkLabelCell, which point to
 * the same object. The inflate overloads inflate without attaching, optionally add the root to the
 * parent, and then hand it to bind for the lookup.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.TidalLinkLabel;

public final class UiBrowseTidalLinkLabelCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TidalLinkLabel label1;

  /**
   * Set from the cast root in bind rather than found by id, so it is identical to rootView.
   */
  @NonNull
  public final LinearLayout uiBrowseTidalLinkLabelCell;

  private UiBrowseTidalLinkLabelCellBinding(@NonNull LinearLayout rootView,
      @NonNull TidalLinkLabel label1, @NonNull LinearLayout uiBrowseTidalLinkLabelCell) {
    this.rootView = rootView;
    this.label1 = label1;
    this.uiBrowseTidalLinkLabelCell = uiBrowseTidalLinkLabelCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseTidalLinkLabelCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseTidalLinkLabelCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that addView below is the only place the root joins the parent.
    // Passing the parent still lets the inflater size the root with that parent's layout params.
    View root = inflater.inflate(R.layout.ui_browse__tidal_link_label_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseTidalLinkLabelCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If the view found under this id is not a TidalLinkLabel, the assignment throws
      // ClassCastException rather than reporting it as missing.
      TidalLinkLabel label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        id = R.id.label1;
        break missingId;
      }

      // Reuses the root itself, with no id lookup, so this field can never be missing.
      LinearLayout uiBrowseTidalLinkLabelCell = (LinearLayout) rootView;

      return new UiBrowseTidalLinkLabelCellBinding((LinearLayout) rootView, label1,
          uiBrowseTidalLinkLabelCell);
    }
    // Resolves the name of the one id that failed, giving a readable message in place of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
