/*
 * Wraps the fifth how-to item layout and keeps its single required text view, tvMainHowToText.
 * Both inflate overloads end in bind, which checks that the text view exists and throws if it does
 * not.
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

/**
 * The constructor is private and bind is its only caller, so every instance holds a non-null root
 * and text view.
 */
public final class ItemHowToFifthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMainHowToText;

  private ItemHowToFifthBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemHowToFifthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHowToFifthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply; when attachToParent is true,
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_how_to_fifth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHowToFifthBinding bind(@NonNull View rootView) {
    // Look up each required child; on failure, report the ID that was missing.
    int id;
    // id is set before the lookup, so if the break is taken, the code after the block can name the
    // missing view.
    missingId: {
      id = R.id.tvMainHowToText;
      TextView tvMainHowToText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainHowToText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ItemHowToFifthBinding((ConstraintLayout) rootView, tvMainHowToText);
    }
    // Reached only through the break; the message carries the full resource name of
    // tvMainHowToText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
