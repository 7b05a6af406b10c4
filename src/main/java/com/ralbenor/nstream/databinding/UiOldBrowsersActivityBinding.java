/*
 * Binds the old-browsers layout: a RelativeLayout root holding four FrameLayout containers, an
 * ImageView, a ProgressBar and a message TextView. inflate creates the tree from the layout
 * resource and passes its root to bind. bind looks up each child by ID, casts the root partway
 * through, and builds the binding only when every lookup succeeded. Any missing child ends the
 * lookup and produces an exception naming that view's ID.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiOldBrowsersActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameMainActivityContextGroup;

  @NonNull
  public final FrameLayout frameMainActivityLoading;

  @NonNull
  public final FrameLayout framelayoutContextMenu;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ProgressBar progressBar2;

  /**
   * The same RelativeLayout as rootView; bind assigns it from the root view, not from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout uiOldBrowsersActivity;

  @NonNull
  public final FrameLayout uiSmallInputSizePlaceholder;

  @NonNull
  public final TextView uiUserMessage;

  /**
   * Only bind constructs instances, after every child view has been found non-null.
   */
  private UiOldBrowsersActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameMainActivityContextGroup,
      @NonNull FrameLayout frameMainActivityLoading,
      @NonNull FrameLayout framelayoutContextMenu, @NonNull ImageView imageView5,
      @NonNull ProgressBar progressBar2, @NonNull RelativeLayout uiOldBrowsersActivity,
      @NonNull FrameLayout uiSmallInputSizePlaceholder, @NonNull TextView uiUserMessage) {
    this.rootView = rootView;
    this.frameMainActivityContextGroup = frameMainActivityContextGroup;
    this.frameMainActivityLoading = frameMainActivityLoading;
    this.framelayoutContextMenu = framelayoutContextMenu;
    this.imageView5 = imageView5;
    this.progressBar2 = progressBar2;
    this.uiOldBrowsersActivity = uiOldBrowsersActivity;
    this.uiSmallInputSizePlaceholder = uiSmallInputSizePlaceholder;
    this.uiUserMessage = uiUserMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiOldBrowsersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiOldBrowsersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that the root's layout parameters can be generated; the addView
    // below attaches it, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui__old_browsers_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiOldBrowsersActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // id is set before every lookup, so a break leaves it holding the first missing view's ID; if
    // only ui__user_message is absent, the seven earlier steps succeed and the message names that
    // ID.
    missingId: {
      id = R.id.frame_main_activity_context_group;
      FrameLayout frameMainActivityContextGroup = ViewBindings.findChildViewById(rootView, id);
      if (frameMainActivityContextGroup == null) {
        break missingId;
      }

      id = R.id.frame_main_activity_loading;
      FrameLayout frameMainActivityLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameMainActivityLoading == null) {
        break missingId;
      }

      id = R.id.framelayout_context_menu;
      FrameLayout framelayoutContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutContextMenu == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root that is not a RelativeLayout but lacks
      // imageView5 reports the missing view instead of throwing ClassCastException.
      RelativeLayout uiOldBrowsersActivity = (RelativeLayout) rootView;

      // Checked after the root cast, so a wrong root type surfaces here before this placeholder's
      // absence would be reported.
      id = R.id.ui__small_input_size_placeholder;
      FrameLayout uiSmallInputSizePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (uiSmallInputSizePlaceholder == null) {
        break missingId;
      }

      id = R.id.ui__user_message;
      TextView uiUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiUserMessage == null) {
        break missingId;
      }

      return new UiOldBrowsersActivityBinding((RelativeLayout) rootView,
          frameMainActivityContextGroup, frameMainActivityLoading, framelayoutContextMenu,
          imageView5, progressBar2, uiOldBrowsersActivity, uiSmallInputSizePlaceholder,
          uiUserMessage);
    }
    // Reached only when a lookup failed; getResourceName turns id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
