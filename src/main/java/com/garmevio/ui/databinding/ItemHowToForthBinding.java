/*
 * Wraps the item_how_to_forth layout in a holder for its ConstraintLayout root and a single text
 * view. Both inflate overloads route through bind, which fails with an exception naming the id
 * instead of returning a holder with a missing view.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class ItemHowToForthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMainHowToText;

  private ItemHowToForthBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMainHowToText) {
    this.rootView = rootView;
    this.tvMainHowToText = tvMainHowToText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHowToForthBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHowToForthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the explicit addView below, so the returned root is always the
    // inflated layout's root and never the parent.
    View root = inflater.inflate(R.layout.item_how_to_forth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHowToForthBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.tvMainHowToText;
      // The lookup is typed by assignment: a view under this id that is not a TextView causes a
      // ClassCastException rather than a null.
      TextView tvMainHowToText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainHowToText == null) {
        break missingId;
      }

      return new ItemHowToForthBinding((ConstraintLayout) rootView, tvMainHowToText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
