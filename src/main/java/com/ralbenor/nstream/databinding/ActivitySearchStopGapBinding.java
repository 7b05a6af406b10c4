/*
 * Binds the activity_search_stop_gap layout to typed fields. inflate creates the view tree,
 * optionally adds it to a parent, and hands the root to bind. bind resolves five required children
 * by ID and one field from the root itself, then builds an immutable binding. Any absent child
 * makes bind throw, so callers either get every field non-null or no binding at all.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.sharedui.Busy;

public final class ActivitySearchStopGapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activitySearchStopGap;

  @NonNull
  public final Busy busyBrowserActivity;

  @NonNull
  public final FrameLayout frameMainActivityContextGroup;

  @NonNull
  public final FrameLayout framelayoutContextMenu;

  @NonNull
  public final ImageView topbarGap;

  @NonNull
  public final TextView uiUserMessage;

  private ActivitySearchStopGapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitySearchStopGap, @NonNull Busy busyBrowserActivity,
      @NonNull FrameLayout frameMainActivityContextGroup,
      @NonNull FrameLayout framelayoutContextMenu, @NonNull ImageView topbarGap,
      @NonNull TextView uiUserMessage) {
    this.rootView = rootView;
    this.activitySearchStopGap = activitySearchStopGap;
    this.busyBrowserActivity = busyBrowserActivity;
    this.frameMainActivityContextGroup = frameMainActivityContextGroup;
    this.framelayoutContextMenu = framelayoutContextMenu;
    this.topbarGap = topbarGap;
    this.uiUserMessage = uiUserMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchStopGapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchStopGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps root pointing at the inflated layout
    // rather than the parent. A null parent with attachToParent true would throw.
    View root = inflater.inflate(R.layout.activity_search_stop_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchStopGapBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves this block it still holds the
    // ID that failed. Lookups run in the order below: busy indicator, context group, context menu,
    // top bar gap, then message text. Only the first gap is ever reported.
    missingId: {
      // The root view serves as the activitySearchStopGap field. It is cast without a lookup and
      // must be a ConstraintLayout.
      ConstraintLayout activitySearchStopGap = (ConstraintLayout) rootView;

      id = R.id.busy_browser_activity;
      // findChildViewById searches the views below rootView, not rootView itself. The result is
      // null when no descendant has the ID.
      Busy busyBrowserActivity = ViewBindings.findChildViewById(rootView, id);
      if (busyBrowserActivity == null) {
        break missingId;
      }

      id = R.id.frame_main_activity_context_group;
      FrameLayout frameMainActivityContextGroup = ViewBindings.findChildViewById(rootView, id);
      if (frameMainActivityContextGroup == null) {
        break missingId;
      }

      id = R.id.framelayout_context_menu;
      FrameLayout framelayoutContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutContextMenu == null) {
        break missingId;
      }

      id = R.id.topbar_gap;
      ImageView topbarGap = ViewBindings.findChildViewById(rootView, id);
      if (topbarGap == null) {
        break missingId;
      }

      id = R.id.ui__user_message;
      TextView uiUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiUserMessage == null) {
        break missingId;
      }

      return new ActivitySearchStopGapBinding((ConstraintLayout) rootView, activitySearchStopGap,
          busyBrowserActivity, frameMainActivityContextGroup, framelayoutContextMenu, topbarGap,
          uiUserMessage);
    }
    // Reached only through a break. The message carries the resource name of the missing ID
    // instead of its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
