/*
 * Wraps the view tree inflated from the activity_product_setup_ci layout, whose root must be a
 * ConstraintLayout, and exposes it through the ViewBinding interface. Both inflate overloads end
 * in bind, which does the cast and builds the wrapper.
 */
package com.ralbenor.productsetupci.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.productsetupci.R;

public final class ActivityProductSetupCiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityProductSetupCiBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSetupCiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSetupCiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. When attachToParent is true it is added
    // afterwards with addView, so a caller asking for attachment must pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_product_setup_ci, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSetupCiBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced for Java callers, so this check fails early with the
    // parameter name instead of failing later inside the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the given view's root is not a ConstraintLayout, this cast throws ClassCastException.
    return new ActivityProductSetupCiBinding((ConstraintLayout) rootView);
  }
}
