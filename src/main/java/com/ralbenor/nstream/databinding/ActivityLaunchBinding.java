/*
 * Binds the activity_launch layout, a ConstraintLayout root with one required
 * FragmentContainerView exposed as fragmentAppEntrance. Either inflate overload builds the tree
 * and calls bind. bind finds the container by id and returns the binding, or throws an exception
 * naming the id if it is absent.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

/**
 * A view binding class for the layout file
 * R.layout.activity_launch
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */

public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentAppEntrance;

  private ActivityLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentAppEntrance) {
    this.rootView = rootView;
    this.fragmentAppEntrance = fragmentAppEntrance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the caller must place getRoot() in a hierarchy, and the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false prevents the inflater from attaching, so attachment happens only in the step below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_app_entrance;
      // A view under this id of a type other than FragmentContainerView throws ClassCastException
      // here instead of reaching the null check.
      FragmentContainerView fragmentAppEntrance = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAppEntrance == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so the cast decides whether a
      // non-ConstraintLayout root fails.
      return new ActivityLaunchBinding((ConstraintLayout) rootView, fragmentAppEntrance);
    }
    // Only R.id.fragment_app_entrance can reach here, and its resource name becomes the suffix of
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
