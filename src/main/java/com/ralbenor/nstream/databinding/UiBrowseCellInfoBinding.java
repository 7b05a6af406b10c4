/*
 * Binds the info cell layout: a LinearLayout root with a single required TextView, label1. bind
 * either returns a binding holding the label and the root, which is also exposed as
 * uiBrowseCellInfo, or throws a NullPointerException whose message carries the resource name of
 * label1.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiBrowseCellInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final LinearLayout uiBrowseCellInfo;

  private UiBrowseCellInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView label1,
      @NonNull LinearLayout uiBrowseCellInfo) {
    this.rootView = rootView;
    this.label1 = label1;
    this.uiBrowseCellInfo = uiBrowseCellInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseCellInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent for addView. With false, the parent only supplies
   * layout parameters.
   */
  @NonNull
  public static UiBrowseCellInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__cell_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseCellInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        id = R.id.label1;
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The field and
      // getRoot then share this one view.
      LinearLayout uiBrowseCellInfo = (LinearLayout) rootView;

      return new UiBrowseCellInfoBinding((LinearLayout) rootView, label1, uiBrowseCellInfo);
    }
    // Runs only after the break, so the message always names label1, the one required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
