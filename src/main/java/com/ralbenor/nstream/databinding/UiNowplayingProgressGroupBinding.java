/*
 * Binds the now-playing progress layout to typed fields: its RelativeLayout root, two time labels,
 * two padding views, a ThumbOnlySeekBar and a read-only ProgressBar. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind. bind looks up each child by ID
 * and calls the private constructor only when every lookup succeeded. All fields are final, so a
 * binding always refers to the views of one inflated tree.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.ThumbOnlySeekBar;

public final class UiNowplayingProgressGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView uiNowplayingElapsedTime;

  /**
   * Holds the same object as rootView, because bind casts the root view itself instead of looking
   * it up among the children.
   */
  @NonNull
  public final RelativeLayout uiNowplayingProgressGroup;

  @NonNull
  public final View uiNowplayingTimePadding1;

  @NonNull
  public final View uiNowplayingTimePadding2;

  @NonNull
  public final TextView uiNowplayingTotalTime;

  @NonNull
  public final ThumbOnlySeekBar uiNowplayingTrackProgress;

  @NonNull
  public final ProgressBar uiNowplayingTrackProgressReadonly;

  /**
   * Private, so every instance comes from bind after each view has been checked for null.
   */
  private UiNowplayingProgressGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView uiNowplayingElapsedTime,
      @NonNull RelativeLayout uiNowplayingProgressGroup, @NonNull View uiNowplayingTimePadding1,
      @NonNull View uiNowplayingTimePadding2, @NonNull TextView uiNowplayingTotalTime,
      @NonNull ThumbOnlySeekBar uiNowplayingTrackProgress,
      @NonNull ProgressBar uiNowplayingTrackProgressReadonly) {
    this.rootView = rootView;
    this.uiNowplayingElapsedTime = uiNowplayingElapsedTime;
    this.uiNowplayingProgressGroup = uiNowplayingProgressGroup;
    this.uiNowplayingTimePadding1 = uiNowplayingTimePadding1;
    this.uiNowplayingTimePadding2 = uiNowplayingTimePadding2;
    this.uiNowplayingTotalTime = uiNowplayingTotalTime;
    this.uiNowplayingTrackProgress = uiNowplayingTrackProgress;
    this.uiNowplayingTrackProgressReadonly = uiNowplayingTrackProgressReadonly;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingProgressGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no ViewGroup to build the root's layout parameters from, and the
    // returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingProgressGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters and the addView
    // below does the attaching exactly once; when attachToParent is true, parent must be non-null
    // because it is dereferenced.
    View root = inflater.inflate(R.layout.ui_nowplaying__progress_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingProgressGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Each step stores its ID in id before testing the result, so a break leaves id naming the
    // first missing view; if only the total time label is absent, the first three lookups pass and
    // the message names ui_nowplaying__total_time.
    missingId: {
      id = R.id.ui_nowplaying__elapsed_time;
      TextView uiNowplayingElapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingElapsedTime == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a root of another type that also lacks the
      // elapsed time view fails with the missing-view exception, not with ClassCastException.
      RelativeLayout uiNowplayingProgressGroup = (RelativeLayout) rootView;

      id = R.id.ui_nowplaying__time_padding_1;
      View uiNowplayingTimePadding1 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTimePadding1 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__time_padding_2;
      View uiNowplayingTimePadding2 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTimePadding2 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__total_time;
      TextView uiNowplayingTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTotalTime == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__track_progress;
      ThumbOnlySeekBar uiNowplayingTrackProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTrackProgress == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__track_progress_readonly;
      ProgressBar uiNowplayingTrackProgressReadonly = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTrackProgressReadonly == null) {
        break missingId;
      }

      return new UiNowplayingProgressGroupBinding((RelativeLayout) rootView,
          uiNowplayingElapsedTime, uiNowplayingProgressGroup, uiNowplayingTimePadding1,
          uiNowplayingTimePadding2, uiNowplayingTotalTime, uiNowplayingTrackProgress,
          uiNowplayingTrackProgressReadonly);
    }
    // Reached only through a break; getResourceName turns the integer ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
