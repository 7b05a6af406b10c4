/*
 * Binds the activity_favourites_stop_gap layout, a ConstraintLayout root holding a Busy view, a
 * FrameLayout and a TextView, to typed fields. inflate produces the tree, and bind resolves the
 * three children by id in order. bind returns a binding or throws an exception with the first
 * missing id's name. The root is exposed both by getRoot and as activityFavouritesStopGap.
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

/**
 * A view binding class for the layout file
 * R.layout.activity_favourites_stop_gap
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */

public final class ActivityFavouritesStopGapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it by casting the root, because child lookups never match
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout activityFavouritesStopGap;

  @NonNull
  public final Busy busyBrowserActivity;

  @NonNull
  public final FrameLayout framelayoutContextMenu;

  @NonNull
  public final TextView uiUserMessage;

  /**
   * Private, so a binding exists only after bind has found every child; all arguments are stored
   * unchanged.
   */
  private ActivityFavouritesStopGapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityFavouritesStopGap, @NonNull Busy busyBrowserActivity,
      @NonNull FrameLayout framelayoutContextMenu, @NonNull TextView uiUserMessage) {
    this.rootView = rootView;
    this.activityFavouritesStopGap = activityFavouritesStopGap;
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
  public static ActivityFavouritesStopGapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavouritesStopGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done below so that it follows
    // attachToParent, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_favourites_stop_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavouritesStopGapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a root of another type throws ClassCastException before any child lookup
      // runs.
      ConstraintLayout activityFavouritesStopGap = (ConstraintLayout) rootView;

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

      return new ActivityFavouritesStopGapBinding((ConstraintLayout) rootView,
          activityFavouritesStopGap, busyBrowserActivity, framelayoutContextMenu, uiUserMessage);
    }
    // For example, a layout without ui__user_message passes the first two checks and breaks with
    // id set to R.id.ui__user_message. The exception message then carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
