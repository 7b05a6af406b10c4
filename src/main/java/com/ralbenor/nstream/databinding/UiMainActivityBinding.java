/*
 * Gives the main activity typed access to the ConstraintLayout root and children of
 * R.layout.ui__main_activity. inflate builds the tree and calls bind, which resolves the Busy
 * view, the three FragmentContainerView slots, the context menu frame and the message text in that
 * order. If any one is missing, binding aborts with a NullPointerException naming its resource id,
 * so every field of an instance that exists is non-null. The private constructor sets each field
 * once, and none of them change afterwards.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.sharedui.Busy;

/**
 * Binds the main activity screen: a busy indicator, three fragment containers, a context menu frame
 * and a user message text. uiMainActivity is the root itself.
 */
public final class UiMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Busy busy;

  @NonNull
  public final FragmentContainerView fragmentHomeviewFavourites;

  @NonNull
  public final FragmentContainerView fragmentHomeviewSources;

  @NonNull
  public final FrameLayout framelayoutContextMenu;

  @NonNull
  public final FragmentContainerView uiInputFragment;

  @NonNull
  public final ConstraintLayout uiMainActivity;

  @NonNull
  public final TextView uiUserMessage;

  private UiMainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Busy busy,
      @NonNull FragmentContainerView fragmentHomeviewFavourites,
      @NonNull FragmentContainerView fragmentHomeviewSources,
      @NonNull FrameLayout framelayoutContextMenu, @NonNull FragmentContainerView uiInputFragment,
      @NonNull ConstraintLayout uiMainActivity, @NonNull TextView uiUserMessage) {
    this.rootView = rootView;
    this.busy = busy;
    this.fragmentHomeviewFavourites = fragmentHomeviewFavourites;
    this.fragmentHomeviewSources = fragmentHomeviewSources;
    this.framelayoutContextMenu = framelayoutContextMenu;
    this.uiInputFragment = uiInputFragment;
    this.uiMainActivity = uiMainActivity;
    this.uiUserMessage = uiUserMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-derived layout parameters;
    // attachToParent then controls the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ui__main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so breaking from this labelled block carries the
    // failing id to the error below; the first missing view in this sequence is the one reported.
    missingId: {
      id = R.id.busy;
      Busy busy = ViewBindings.findChildViewById(rootView, id);
      if (busy == null) {
        break missingId;
      }

      id = R.id.fragment_homeview_favourites;
      FragmentContainerView fragmentHomeviewFavourites = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeviewFavourites == null) {
        break missingId;
      }

      id = R.id.fragment_homeview_sources;
      FragmentContainerView fragmentHomeviewSources = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeviewSources == null) {
        break missingId;
      }

      id = R.id.framelayout_context_menu;
      FrameLayout framelayoutContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutContextMenu == null) {
        break missingId;
      }

      id = R.id.ui__input_fragment;
      FragmentContainerView uiInputFragment = ViewBindings.findChildViewById(rootView, id);
      if (uiInputFragment == null) {
        break missingId;
      }

      // This cast leaves id unchanged, so if uiUserMessage is absent the error names
      // ui__user_message; a root that is not a ConstraintLayout throws ClassCastException here
      // instead.
      ConstraintLayout uiMainActivity = (ConstraintLayout) rootView;

      id = R.id.ui__user_message;
      TextView uiUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiUserMessage == null) {
        break missingId;
      }

      return new UiMainActivityBinding((ConstraintLayout) rootView, busy,
          fragmentHomeviewFavourites, fragmentHomeviewSources, framelayoutContextMenu,
          uiInputFragment, uiMainActivity, uiUserMessage);
    }
    // getResourceName turns the numeric id into its full resource name for the message; every id
    // reaching this point comes from an R.id constant used above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
