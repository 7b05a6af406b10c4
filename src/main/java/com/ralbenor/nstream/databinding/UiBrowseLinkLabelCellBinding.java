/*
 * Binds a cell layout whose LinearLayout root holds one RoviLinkLabel with id label1. Either
 * inflate overload inflates the layout, attaches it to the parent when asked, and calls bind,
 * which finds the label and throws if it is absent.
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
import com.ralbenor.roviosui.RoviLinkLabel;

public final class UiBrowseLinkLabelCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id below the root; bind builds no binding without it, so this field is never null.
   */
  @NonNull
  public final RoviLinkLabel label1;

  @NonNull
  public final LinearLayout uiBrowseLinkLabelCell;

  private UiBrowseLinkLabelCellBinding(@NonNull LinearLayout rootView,
      @NonNull RoviLinkLabel label1, @NonNull LinearLayout uiBrowseLinkLabelCell) {
    this.rootView = rootView;
    this.label1 = label1;
    this.uiBrowseLinkLabelCell = uiBrowseLinkLabelCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseLinkLabelCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; if attachToParent is true it must be
   * non-null, since addView is then called on it.
   */
  @NonNull
  public static UiBrowseLinkLabelCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__link_label_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseLinkLabelCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label1;
      RoviLinkLabel label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      // The cast comes after the label lookup, so a root that is not a LinearLayout is only
      // detected once the label has been found.
      LinearLayout uiBrowseLinkLabelCell = (LinearLayout) rootView;

      return new UiBrowseLinkLabelCellBinding((LinearLayout) rootView, label1,
          uiBrowseLinkLabelCell);
    }
    // On failure id still holds R.id.label1, the only id tried, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
