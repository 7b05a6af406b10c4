/*
 * Wraps the section-header-list layout so callers reach its LinearLayout root and its label1
 * TextView through typed fields instead of repeated id lookups. Both inflate overloads end in
 * bind, which looks up label1 and builds the holder. A holder therefore exists only when every
 * required view was found.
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

public final class UiBrowseSectionHeaderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label1;

  /**
   * Not looked up by id: bind stores the cast root here, so this always refers to the same object
   * as rootView.
   */
  @NonNull
  public final LinearLayout uiBrowseSectionHeaderList;

  private UiBrowseSectionHeaderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView label1, @NonNull LinearLayout uiBrowseSectionHeaderList) {
    this.rootView = rootView;
    this.label1 = label1;
    this.uiBrowseSectionHeaderList = uiBrowseSectionHeaderList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseSectionHeaderListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseSectionHeaderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. A caller passing attachToParent true must therefore also
    // pass a non-null parent.
    View root = inflater.inflate(R.layout.ui_browse__section_header_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseSectionHeaderListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      TextView label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        id = R.id.label1;
        break missingId;
      }

      // The cast throws ClassCastException if the supplied view is not a LinearLayout.
      LinearLayout uiBrowseSectionHeaderList = (LinearLayout) rootView;

      return new UiBrowseSectionHeaderListBinding((LinearLayout) rootView, label1,
          uiBrowseSectionHeaderList);
    }
    // Reached only through a break. It turns the numeric id into its full resource name so the
    // exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
