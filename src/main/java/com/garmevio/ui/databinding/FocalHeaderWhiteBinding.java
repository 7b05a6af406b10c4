/*
 * Holds a typed reference to the single back button of the focal_header_white layout under a
 * ConstraintLayout root. It uses the same view id as FocalHeaderBinding's back button but has no
 * settings button. The inflate overloads inflate the layout detached, optionally add it to a
 * parent, and pass it to bind, which throws with the resource name if the button is absent.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FocalHeaderWhiteBinding implements ViewBinding {
  @NonNull
  public final ImageView focalHeaderBackButton;

  @NonNull
  private final ConstraintLayout rootView;

  private FocalHeaderWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView focalHeaderBackButton) {
    this.rootView = rootView;
    this.focalHeaderBackButton = focalHeaderBackButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FocalHeaderWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FocalHeaderWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the root's layout params; a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.focal_header_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FocalHeaderWhiteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.focal_header_back_button;
      ImageView focalHeaderBackButton = ViewBindings.findChildViewById(rootView, id);
      if (focalHeaderBackButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another root type throws ClassCastException.
      return new FocalHeaderWhiteBinding((ConstraintLayout) rootView, focalHeaderBackButton);
    }
    // Only reached when the back button lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
