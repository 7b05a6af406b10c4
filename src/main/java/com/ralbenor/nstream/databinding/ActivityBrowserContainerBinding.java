/*
 * Binds the views of the activity_browser_container layout to typed fields, so callers avoid
 * repeated lookups by id. Either inflate overload builds the view tree and hands its root to bind.
 * bind resolves each required child by id, then returns one binding holding all of them or throws
 * an exception naming the first id it could not find. A binding is immutable after construction,
 * and getRoot returns the same ConstraintLayout that activityBrowserContainer holds.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.sharedui.Busy;

/**
 * A view binding class for the layout file
 * R.layout.activity_browser_container
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */

public final class ActivityBrowserContainerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. The constructor receives the same object for
   * activityBrowserContainer, so both fields refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the layout's root itself, taken by a cast rather than an id lookup, because
   * ViewBindings.findChildViewById searches only below the view it is given.
   */
  @NonNull
  public final ConstraintLayout activityBrowserContainer;

  @NonNull
  public final ComposeView browserRootComposeView;

  @NonNull
  public final Busy busyBrowserActivity;

  @NonNull
  public final FrameLayout framelayoutContextMenu;

  @NonNull
  public final FragmentContainerView uiHomeFragment;

  @NonNull
  public final FragmentContainerView uiInputFragment;

  @NonNull
  public final TextView uiUserMessage;

  private ActivityBrowserContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityBrowserContainer,
      @NonNull ComposeView browserRootComposeView, @NonNull Busy busyBrowserActivity,
      @NonNull FrameLayout framelayoutContextMenu, @NonNull FragmentContainerView uiHomeFragment,
      @NonNull FragmentContainerView uiInputFragment, @NonNull TextView uiUserMessage) {
    this.rootView = rootView;
    this.activityBrowserContainer = activityBrowserContainer;
    this.browserRootComposeView = browserRootComposeView;
    this.busyBrowserActivity = busyBrowserActivity;
    this.framelayoutContextMenu = framelayoutContextMenu;
    this.uiHomeFragment = uiHomeFragment;
    this.uiInputFragment = uiInputFragment;
    this.uiUserMessage = uiUserMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false holds
    // off attaching so that the attach below happens only on request.
    View root = inflater.inflate(R.layout.activity_browser_container, parent, false);
    // A true attachToParent needs a non-null parent. With the one-argument overload, parent is
    // null and the caller must put getRoot() into a hierarchy itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // failure is handled only by the code after the block.
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // before any child is searched.
      ConstraintLayout activityBrowserContainer = (ConstraintLayout) rootView;

      id = R.id.browserRootComposeView;
      ComposeView browserRootComposeView = ViewBindings.findChildViewById(rootView, id);
      if (browserRootComposeView == null) {
        break missingId;
      }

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

      id = R.id.ui__home_fragment;
      FragmentContainerView uiHomeFragment = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeFragment == null) {
        break missingId;
      }

      id = R.id.ui__input_fragment;
      FragmentContainerView uiInputFragment = ViewBindings.findChildViewById(rootView, id);
      if (uiInputFragment == null) {
        break missingId;
      }

      id = R.id.ui__user_message;
      TextView uiUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiUserMessage == null) {
        break missingId;
      }

      return new ActivityBrowserContainerBinding((ConstraintLayout) rootView,
          activityBrowserContainer, browserRootComposeView, busyBrowserActivity,
          framelayoutContextMenu, uiHomeFragment, uiInputFragment, uiUserMessage);
    }
    // For example, if busy_browser_activity is absent, id equals R.id.busy_browser_activity here,
    // and getResourceName gives its package:type/entry name for the message. A view that is
    // present but of the wrong type fails earlier, with a ClassCastException at its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
