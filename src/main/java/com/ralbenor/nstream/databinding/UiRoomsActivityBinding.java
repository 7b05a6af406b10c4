/*
 * Binds the rooms activity layout. Its RelativeLayout root is exposed through both getRoot and
 * uiRoomsActivity, and its only required child is the FrameLayout uiViewFragment. bind throws a
 * NullPointerException naming that ID when the child is absent.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiRoomsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout uiRoomsActivity;

  @NonNull
  public final FrameLayout uiViewFragment;

  private UiRoomsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout uiRoomsActivity, @NonNull FrameLayout uiViewFragment) {
    this.rootView = rootView;
    this.uiRoomsActivity = uiRoomsActivity;
    this.uiViewFragment = uiViewFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiRoomsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiRoomsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the other bindings: the parent only supplies layout params here, and it must
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.ui_rooms__activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiRoomsActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // and never reaches the missing-ID message.
      RelativeLayout uiRoomsActivity = (RelativeLayout) rootView;

      // As the only checked ID, this is always the one named in the exception below.
      id = R.id.ui__view_fragment;
      FrameLayout uiViewFragment = ViewBindings.findChildViewById(rootView, id);
      if (uiViewFragment == null) {
        break missingId;
      }

      return new UiRoomsActivityBinding((RelativeLayout) rootView, uiRoomsActivity, uiViewFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
