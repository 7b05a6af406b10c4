/*
 * Binds the activity_qobuz_stop_gap layout to typed fields. inflate builds the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind looks up each required child
 * by ID and either returns a filled binding or throws. The root doubles as the
 * activityQobuzStopGap field, so the layout's top element must be a ConstraintLayout.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.sharedui.Busy;

public final class ActivityQobuzStopGapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityQobuzStopGap;

  @NonNull
  public final Busy busyBrowserActivity;

  @NonNull
  public final FrameLayout framelayoutContextMenu;

  @NonNull
  public final TextView uiUserMessage;

  private ActivityQobuzStopGapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityQobuzStopGap, @NonNull Busy busyBrowserActivity,
      @NonNull FrameLayout framelayoutContextMenu, @NonNull TextView uiUserMessage) {
    this.rootView = rootView;
    this.activityQobuzStopGap = activityQobuzStopGap;
    this.busyBrowserActivity = busyBrowserActivity;
    this.framelayoutContextMenu = framelayoutContextMenu;
    this.uiUserMessage = uiUserMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQobuzStopGapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQobuzStopGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so bind always receives the layout's
    // own root rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_qobuz_stop_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQobuzStopGapBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Breaking out of this labelled block
    // therefore leaves id naming the first child that was not found. Later children are not
    // checked.
    missingId: {
      // The root is itself this field, so no lookup is needed. The cast fails with
      // ClassCastException if the root is another view type.
      ConstraintLayout activityQobuzStopGap = (ConstraintLayout) rootView;

      id = R.id.busy_browser_activity;
      Busy busyBrowserActivity = ViewBindings.findChildViewById(rootView, id);
      if (busyBrowserActivity == null) {
        break missingId;
      }

      id = R.id.framelayout_context_menu;
      FrameLayout framelayoutContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutContextMenu == null) {
        break missingId;
      }

      id = R.id.ui__user_message;
      TextView uiUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiUserMessage == null) {
        break missingId;
      }

      return new ActivityQobuzStopGapBinding((ConstraintLayout) rootView, activityQobuzStopGap,
          busyBrowserActivity, framelayoutContextMenu, uiUserMessage);
    }
    // Turns the numeric ID into its resource name for the message, for example the
    // busy_browser_activity entry if the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
