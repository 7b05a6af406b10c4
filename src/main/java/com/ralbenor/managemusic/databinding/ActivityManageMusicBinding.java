/*
 * Wraps the activity_manage_music layout: inflate builds the view tree, bind finds the fragment
 * container and toolbar children by id, and the resulting object holds them beside the
 * ConstraintLayout root that getRoot returns.
 */
package com.ralbenor.managemusic.databinding;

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

import com.ralbenor.managemusic.R;

public final class ActivityManageMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentManageMusic;

  @NonNull
  public final Toolbar toolbarManageMusic;

  /**
   * Private, so instances come only from bind, which has already checked that both children exist.
   */
  private ActivityManageMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentManageMusic, @NonNull Toolbar toolbarManageMusic) {
    this.rootView = rootView;
    this.fragmentManageMusic = fragmentManageMusic;
    this.toolbarManageMusic = toolbarManageMusic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so a call with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageMusicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the search, so breaking out leaves id naming the first
    // missing child. For example, with the toolbar absent the message names toolbar_manage_music.
    missingId: {
      id = R.id.fragment_manage_music;
      FragmentContainerView fragmentManageMusic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentManageMusic == null) {
        break missingId;
      }

      id = R.id.toolbar_manage_music;
      Toolbar toolbarManageMusic = ViewBindings.findChildViewById(rootView, id);
      if (toolbarManageMusic == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityManageMusicBinding((ConstraintLayout) rootView, fragmentManageMusic,
          toolbarManageMusic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
