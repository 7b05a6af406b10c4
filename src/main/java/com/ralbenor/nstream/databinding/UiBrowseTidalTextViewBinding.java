/*
 * Binds the text-view layout: a LinearLayout root containing an ImageButton btnDone and a
 * TidalLinkLabel label1, with the root also exposed as uiBrowseTidalTextView. inflate creates the
 * root without attaching it, adds it to the parent on request, and then calls bind. bind checks
 * btnDone before label1, so when both are absent the exception names btnDone.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.TidalLinkLabel;

public final class UiBrowseTidalTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final TidalLinkLabel label1;

  /**
   * Filled from the cast root rather than an id lookup, so this always equals rootView.
   */
  @NonNull
  public final LinearLayout uiBrowseTidalTextView;

  private UiBrowseTidalTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDone, @NonNull TidalLinkLabel label1,
      @NonNull LinearLayout uiBrowseTidalTextView) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.label1 = label1;
    this.uiBrowseTidalTextView = uiBrowseTidalTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseTidalTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseTidalTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView below. The parent argument only shapes the
    // root's layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.ui_browse__tidal_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseTidalTextViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first: a layout missing both children reports btnDone, and label1 is not looked
      // up.
      ImageButton btnDone = ViewBindings.findChildViewById(rootView, R.id.btnDone);
      if (btnDone == null) {
        id = R.id.btnDone;
        break missingId;
      }

      TidalLinkLabel label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        id = R.id.label1;
        break missingId;
      }

      // Reuses the root directly, so this field needs no missing-view check.
      LinearLayout uiBrowseTidalTextView = (LinearLayout) rootView;

      return new UiBrowseTidalTextViewBinding((LinearLayout) rootView, btnDone, label1,
          uiBrowseTidalTextView);
    }
    // The integer id is turned into its resource name so the thrown message identifies the absent
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
