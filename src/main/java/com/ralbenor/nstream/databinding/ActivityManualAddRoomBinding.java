/*
 * Binds the activity_manual_add_room layout, a ConstraintLayout root with one required AppCompat
 * Toolbar exposed as toolbar. inflate builds the tree and calls bind. bind finds the toolbar by id
 * and constructs the binding, or throws an exception naming the id if it is absent.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

/**
 * A view binding class for the layout file
 * R.layout.activity_manual_add_room
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */

public final class ActivityManualAddRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under the same id
   * would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityManualAddRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params here; attaching follows attachToParent
    // below, and a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manual_add_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualAddRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // The generic lookup casts the view it finds to Toolbar. A wrong type raises
      // ClassCastException, while an absent view returns null and leads to the exception below.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast here, after the lookup, so a root of another type fails only once the
      // toolbar has been found.
      return new ActivityManualAddRoomBinding((ConstraintLayout) rootView, toolbar);
    }
    // Only R.id.toolbar can be missing at this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
