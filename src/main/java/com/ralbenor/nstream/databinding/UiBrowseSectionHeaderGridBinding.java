/*
 * Binds a grid section header layout whose LinearLayout root holds one AspectTextView with id
 * label1. inflate creates the root and passes it to bind. bind finds the label, casts the root,
 * and returns a binding with three references, two of which are the root.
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
import com.ralbenor.ui.AspectTextView;

public final class UiBrowseSectionHeaderGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the id label1 with labels in other layouts but is typed here as AspectTextView, so a
   * view of another class under that id fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final AspectTextView label1;

  @NonNull
  public final LinearLayout uiBrowseSectionHeaderGrid;

  private UiBrowseSectionHeaderGridBinding(@NonNull LinearLayout rootView,
      @NonNull AspectTextView label1, @NonNull LinearLayout uiBrowseSectionHeaderGrid) {
    this.rootView = rootView;
    this.label1 = label1;
    this.uiBrowseSectionHeaderGrid = uiBrowseSectionHeaderGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseSectionHeaderGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseSectionHeaderGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.ui_browse__section_header_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseSectionHeaderGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label1;
      AspectTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      LinearLayout uiBrowseSectionHeaderGrid = (LinearLayout) rootView;

      return new UiBrowseSectionHeaderGridBinding((LinearLayout) rootView, label1,
          uiBrowseSectionHeaderGrid);
    }
    // id is R.id.label1 here, since it is the only view this bind looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
