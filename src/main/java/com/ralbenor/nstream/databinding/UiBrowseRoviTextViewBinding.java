/*
 * Binds a text view layout with a LinearLayout root that holds a done ImageButton and a
 * RoviLinkLabel. The inflate overloads inflate the layout, attach it when asked, and call bind.
 * bind finds btnDone and then label1, and throws if either is absent.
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
import com.ralbenor.roviosui.RoviLinkLabel;

public final class UiBrowseRoviTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final RoviLinkLabel label1;

  /**
   * The same object as rootView; only the two children are found by lookup.
   */
  @NonNull
  public final LinearLayout uiBrowseRoviTextView;

  private UiBrowseRoviTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnDone, @NonNull RoviLinkLabel label1,
      @NonNull LinearLayout uiBrowseRoviTextView) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.label1 = label1;
    this.uiBrowseRoviTextView = uiBrowseRoviTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseRoviTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseRoviTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root itself; attaching below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_browse__rovi_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseRoviTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before label1, so when both are missing the error names btnDone.
      id = R.id.btnDone;
      ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // label1 is also the id of labels in the other cell layouts, but the lookup searches only
      // beneath this root, so those views are not matched.
      id = R.id.label1;
      RoviLinkLabel label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      LinearLayout uiBrowseRoviTextView = (LinearLayout) rootView;

      return new UiBrowseRoviTextViewBinding((LinearLayout) rootView, btnDone, label1,
          uiBrowseRoviTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
