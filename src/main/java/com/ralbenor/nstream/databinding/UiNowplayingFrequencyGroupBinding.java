/*
 * Binds the ui_nowplaying__frequency_group layout, whose root must be a ConstraintLayout. inflate
 * builds the tree and passes the root to bind, which finds two Guidelines, the frequency TextView
 * and four DebouncedImageButtons by id. The root is stored both as rootView and as
 * uiNowplayingFrequencyGroup. bind checks the children in a fixed order and throws a
 * NullPointerException naming the first missing id, so a binding never holds a null field.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;

public final class UiNowplayingFrequencyGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are ConstraintLayout helpers, but both are still required here, so a layout without
   * either one makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView uiNowplayingFrequency;

  /**
   * Same object as rootView; bind takes it from the cast root.
   */
  @NonNull
  public final ConstraintLayout uiNowplayingFrequencyGroup;

  @NonNull
  public final DebouncedImageButton uiNowplayingStepDownButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingStepUpButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingTuneDownButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingTuneUpButton;

  private UiNowplayingFrequencyGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull TextView uiNowplayingFrequency,
      @NonNull ConstraintLayout uiNowplayingFrequencyGroup,
      @NonNull DebouncedImageButton uiNowplayingStepDownButton,
      @NonNull DebouncedImageButton uiNowplayingStepUpButton,
      @NonNull DebouncedImageButton uiNowplayingTuneDownButton,
      @NonNull DebouncedImageButton uiNowplayingTuneUpButton) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.uiNowplayingFrequency = uiNowplayingFrequency;
    this.uiNowplayingFrequencyGroup = uiNowplayingFrequencyGroup;
    this.uiNowplayingStepDownButton = uiNowplayingStepDownButton;
    this.uiNowplayingStepUpButton = uiNowplayingStepUpButton;
    this.uiNowplayingTuneDownButton = uiNowplayingTuneDownButton;
    this.uiNowplayingTuneUpButton = uiNowplayingTuneUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingFrequencyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingFrequencyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated ConstraintLayout rather than parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_nowplaying__frequency_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingFrequencyGroupBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // bind checks guideline2, guideline3 and the frequency text first, then the four buttons. For
    // example, if both guidelines exist but ui_nowplaying__frequency does not, id holds that id at
    // the break and the message names it.
    missingId: {
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__frequency;
      TextView uiNowplayingFrequency = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingFrequency == null) {
        break missingId;
      }

      // The group is the root itself, so it is cast here instead of looked up. This step sets no
      // id, and a root that is not a ConstraintLayout throws ClassCastException here, before the
      // buttons are checked.
      ConstraintLayout uiNowplayingFrequencyGroup = (ConstraintLayout) rootView;

      id = R.id.ui_nowplaying__step_down_button;
      DebouncedImageButton uiNowplayingStepDownButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingStepDownButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__step_up_button;
      DebouncedImageButton uiNowplayingStepUpButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingStepUpButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__tune_down_button;
      DebouncedImageButton uiNowplayingTuneDownButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTuneDownButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__tune_up_button;
      DebouncedImageButton uiNowplayingTuneUpButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTuneUpButton == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so both fields refer to the same
      // ConstraintLayout.
      return new UiNowplayingFrequencyGroupBinding((ConstraintLayout) rootView, guideline2,
          guideline3, uiNowplayingFrequency, uiNowplayingFrequencyGroup,
          uiNowplayingStepDownButton, uiNowplayingStepUpButton, uiNowplayingTuneDownButton,
          uiNowplayingTuneUpButton);
    }
    // Reached only by a break, so id is the last one set, which is the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
