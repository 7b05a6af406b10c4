/*
 * Binds the activity_sleep layout to typed fields. inflate builds the view tree, attaches it to
 * the parent when asked, and passes the root to bind. bind looks up the fragment container and the
 * toolbar by ID and wraps them with the root ConstraintLayout. A missing view throws a
 * NullPointerException that names the resource.
 */
package com.ralbenor.sleeptimer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.sleeptimer.R;

public final class ActivitySleepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentSleep;

  @NonNull
  public final Toolbar toolbarSleep;

  private ActivitySleepBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentSleep, @NonNull Toolbar toolbarSleep) {
    this.rootView = rootView;
    this.fragmentSleep = fragmentSleep;
    this.toolbarSleep = toolbarSleep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, and the root is added explicitly below.
    // Passing true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so breaking out of this labeled block leaves the
    // ID of the first missing view for the error message.
    missingId: {
      id = R.id.fragment_sleep;
      FragmentContainerView fragmentSleep = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSleep == null) {
        break missingId;
      }

      id = R.id.toolbar_sleep;
      Toolbar toolbarSleep = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSleep == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type makes this cast throw
      // ClassCastException.
      return new ActivitySleepBinding((ConstraintLayout) rootView, fragmentSleep, toolbarSleep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
