/*
 * Binds the views of the ui_nowplaying__bar_volume_group layout to typed fields. inflate builds
 * the view tree from that layout and hands its root to bind. bind looks up ten child views by id
 * and passes them, with the root, to the private constructor. If any of the ten ids is not found
 * under the root, bind throws a NullPointerException naming that id, so it never returns a binding
 * with a null field. The root must be a LinearLayout, because bind casts it.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;
import com.ralbenor.ui.ThumbOnlySeekBar;

/**
 * Holds one final reference for each view bind found; callers reach the children through the
 * public fields and the root through getRoot.
 */
public final class UiNowplayingBarVolumeGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the first of four plain View padding fields. bind requires all four, so a layout that
   * drops any one of them makes bind throw.
   */
  @NonNull
  public final View uiNowplayingButtonVolumePadding1;

  @NonNull
  public final View uiNowplayingButtonVolumePadding2;

  @NonNull
  public final View uiNowplayingButtonVolumePadding3;

  @NonNull
  public final View uiNowplayingButtonVolumePadding4;

  /**
   * The view with this id must be a DebouncedImageButton or a subclass; otherwise the unchecked
   * generic cast at its assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final DebouncedImageButton uiNowplayingMultiroomButton;

  @NonNull
  public final View uiNowplayingMultiroomButtonPadding;

  @NonNull
  public final DebouncedImageButton uiNowplayingMuteButton;

  @NonNull
  public final ThumbOnlySeekBar uiNowplayingVolume;

  @NonNull
  public final DebouncedImageButton uiNowplayingVolumeDownButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingVolumeUpButton;

  /**
   * Private, so bindings are made only through bind, which has already rejected a missing view for
   * every argument.
   */
  private UiNowplayingBarVolumeGroupBinding(@NonNull LinearLayout rootView,
      @NonNull View uiNowplayingButtonVolumePadding1,
      @NonNull View uiNowplayingButtonVolumePadding2,
      @NonNull View uiNowplayingButtonVolumePadding3,
      @NonNull View uiNowplayingButtonVolumePadding4,
      @NonNull DebouncedImageButton uiNowplayingMultiroomButton,
      @NonNull View uiNowplayingMultiroomButtonPadding,
      @NonNull DebouncedImageButton uiNowplayingMuteButton,
      @NonNull ThumbOnlySeekBar uiNowplayingVolume,
      @NonNull DebouncedImageButton uiNowplayingVolumeDownButton,
      @NonNull DebouncedImageButton uiNowplayingVolumeUpButton) {
    this.rootView = rootView;
    this.uiNowplayingButtonVolumePadding1 = uiNowplayingButtonVolumePadding1;
    this.uiNowplayingButtonVolumePadding2 = uiNowplayingButtonVolumePadding2;
    this.uiNowplayingButtonVolumePadding3 = uiNowplayingButtonVolumePadding3;
    this.uiNowplayingButtonVolumePadding4 = uiNowplayingButtonVolumePadding4;
    this.uiNowplayingMultiroomButton = uiNowplayingMultiroomButton;
    this.uiNowplayingMultiroomButtonPadding = uiNowplayingMultiroomButtonPadding;
    this.uiNowplayingMuteButton = uiNowplayingMuteButton;
    this.uiNowplayingVolume = uiNowplayingVolume;
    this.uiNowplayingVolumeDownButton = uiNowplayingVolumeDownButton;
    this.uiNowplayingVolumeUpButton = uiNowplayingVolumeUpButton;
  }

  /**
   * Returns the LinearLayout that was passed to bind, typed more narrowly than the View the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingBarVolumeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since it is used for addView when
   * attachToParent is true.
   */
  @NonNull
  public static UiNowplayingBarVolumeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the inflated root rather than parent.
    // parent still supplies the root's layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.ui_nowplaying__bar_volume_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingBarVolumeGroupBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the view that failed. For
    // example, if padding_1 and padding_2 are found but padding_3 is not, the third break fires,
    // the message names padding_3, and the later views are never checked.
    missingId: {
      id = R.id.ui_nowplaying__button_volume_padding_1;
      // findChildViewById searches the root's descendants, not the root itself, so each required
      // id must belong to a child view.
      View uiNowplayingButtonVolumePadding1 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingButtonVolumePadding1 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__button_volume_padding_2;
      View uiNowplayingButtonVolumePadding2 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingButtonVolumePadding2 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__button_volume_padding_3;
      View uiNowplayingButtonVolumePadding3 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingButtonVolumePadding3 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__button_volume_padding_4;
      View uiNowplayingButtonVolumePadding4 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingButtonVolumePadding4 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__multiroom_button;
      DebouncedImageButton uiNowplayingMultiroomButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMultiroomButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__multiroom_button_padding;
      View uiNowplayingMultiroomButtonPadding = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMultiroomButtonPadding == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__mute_button;
      DebouncedImageButton uiNowplayingMuteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMuteButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__volume;
      ThumbOnlySeekBar uiNowplayingVolume = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingVolume == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__volume_down_button;
      DebouncedImageButton uiNowplayingVolumeDownButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingVolumeDownButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__volume_up_button;
      DebouncedImageButton uiNowplayingVolumeUpButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingVolumeUpButton == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, even when every
      // child was found.
      return new UiNowplayingBarVolumeGroupBinding((LinearLayout) rootView,
          uiNowplayingButtonVolumePadding1, uiNowplayingButtonVolumePadding2,
          uiNowplayingButtonVolumePadding3, uiNowplayingButtonVolumePadding4,
          uiNowplayingMultiroomButton, uiNowplayingMultiroomButtonPadding, uiNowplayingMuteButton,
          uiNowplayingVolume, uiNowplayingVolumeDownButton, uiNowplayingVolumeUpButton);
    }
    // Turns the numeric id into its resource name, e.g.
    // com.ralbenor.nstream:id/ui_nowplaying__mute_button, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
