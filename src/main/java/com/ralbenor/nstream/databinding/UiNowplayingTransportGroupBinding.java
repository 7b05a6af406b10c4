/*
 * Binds the now-playing transport layout, whose ConstraintLayout root holds seven
 * DebouncedImageButton controls. inflate builds the tree from the layout resource and passes its
 * root to bind. bind finds each button by ID in a fixed order, stops at the first one missing and
 * throws with its resource name. When all are found it casts the root and creates the immutable
 * binding, so holders can read any field without null checks.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;

public final class UiNowplayingTransportGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DebouncedImageButton uiNowplayingPauseButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingPlaypauseButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingRandomButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingRepeatButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingSkipBackButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingSkipForwardButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingStopButton;

  /**
   * Refers to the same ConstraintLayout as rootView; bind passes the one root view for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout uiNowplayingTransportGroup;

  /**
   * Reached only from bind, which guarantees every argument is non-null and every button came from
   * the same root.
   */
  private UiNowplayingTransportGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull DebouncedImageButton uiNowplayingPauseButton,
      @NonNull DebouncedImageButton uiNowplayingPlaypauseButton,
      @NonNull DebouncedImageButton uiNowplayingRandomButton,
      @NonNull DebouncedImageButton uiNowplayingRepeatButton,
      @NonNull DebouncedImageButton uiNowplayingSkipBackButton,
      @NonNull DebouncedImageButton uiNowplayingSkipForwardButton,
      @NonNull DebouncedImageButton uiNowplayingStopButton,
      @NonNull ConstraintLayout uiNowplayingTransportGroup) {
    this.rootView = rootView;
    this.uiNowplayingPauseButton = uiNowplayingPauseButton;
    this.uiNowplayingPlaypauseButton = uiNowplayingPlaypauseButton;
    this.uiNowplayingRandomButton = uiNowplayingRandomButton;
    this.uiNowplayingRepeatButton = uiNowplayingRepeatButton;
    this.uiNowplayingSkipBackButton = uiNowplayingSkipBackButton;
    this.uiNowplayingSkipForwardButton = uiNowplayingSkipForwardButton;
    this.uiNowplayingStopButton = uiNowplayingStopButton;
    this.uiNowplayingTransportGroup = uiNowplayingTransportGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingTransportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching; the caller gets a detached root whose layout parameters
    // were not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingTransportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the view is added to parent
    // once, by addView below; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.ui_nowplaying__transport_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingTransportGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // id always holds the ID of the lookup just tried; with the pause and play/pause buttons
    // present and the random button absent, the block breaks after the third lookup and the
    // message names ui_nowplaying__random_button.
    missingId: {
      id = R.id.ui_nowplaying__pause_button;
      // The result type is inferred from the variable, so a view of another class under this ID
      // raises ClassCastException at this assignment rather than a missing-view error.
      DebouncedImageButton uiNowplayingPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingPauseButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__playpause_button;
      DebouncedImageButton uiNowplayingPlaypauseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingPlaypauseButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__random_button;
      DebouncedImageButton uiNowplayingRandomButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingRandomButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__repeat_button;
      DebouncedImageButton uiNowplayingRepeatButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingRepeatButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__skip_back_button;
      DebouncedImageButton uiNowplayingSkipBackButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSkipBackButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__skip_forward_button;
      DebouncedImageButton uiNowplayingSkipForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSkipForwardButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__stop_button;
      DebouncedImageButton uiNowplayingStopButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingStopButton == null) {
        break missingId;
      }

      // The root is cast only after all seven buttons are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout uiNowplayingTransportGroup = (ConstraintLayout) rootView;

      return new UiNowplayingTransportGroupBinding((ConstraintLayout) rootView,
          uiNowplayingPauseButton, uiNowplayingPlaypauseButton, uiNowplayingRandomButton,
          uiNowplayingRepeatButton, uiNowplayingSkipBackButton, uiNowplayingSkipForwardButton,
          uiNowplayingStopButton, uiNowplayingTransportGroup);
    }
    // Reached only by a break, with id set to the first missing button's ID; getResourceName gives
    // it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
