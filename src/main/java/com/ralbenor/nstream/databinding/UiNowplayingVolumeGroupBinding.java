/*
 * Binds the now-playing volume layout: a LinearLayout root, a ThumbOnlySeekBar volume control,
 * four DebouncedImageButton controls and five padding views. The inflate overloads create the tree
 * from the layout resource and pass its root to bind. bind checks ten children in a fixed order,
 * throws with the resource name of the first one missing, and otherwise casts the root and builds
 * the binding. The root is exposed only through getRoot, since no separate field repeats it.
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

public final class UiNowplayingVolumeGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The padding views are checked like the controls, so removing any of them from the layout makes
   * bind throw.
   */
  @NonNull
  public final View uiNowplayingButtonVolumePadding1;

  @NonNull
  public final View uiNowplayingButtonVolumePadding2;

  @NonNull
  public final View uiNowplayingButtonVolumePadding3;

  @NonNull
  public final View uiNowplayingButtonVolumePadding4;

  @NonNull
  public final DebouncedImageButton uiNowplayingMultiroomButton;

  /**
   * Required like the four numbered padding views; bind fails without it.
   */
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
   * Private; bind is the only caller, and it first confirms that all ten child views exist.
   */
  private UiNowplayingVolumeGroupBinding(@NonNull LinearLayout rootView,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingVolumeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingVolumeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflation never attaches; when attachToParent is true the single
    // addView below does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.ui_nowplaying__volume_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingVolumeGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Each lookup records its ID in id first, so after a break id names the failing view; with the
    // four padding views and the multiroom button present but its padding view absent, the sixth
    // lookup fails and the message names ui_nowplaying__multiroom_button_padding.
    missingId: {
      id = R.id.ui_nowplaying__button_volume_padding_1;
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
      // The seek bar type comes from the variable, so a view of another class with this ID throws
      // ClassCastException at this assignment, not the missing-view exception.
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

      // The cast to LinearLayout comes after all ten lookups, so a missing child is reported
      // before a root of the wrong type.
      return new UiNowplayingVolumeGroupBinding((LinearLayout) rootView,
          uiNowplayingButtonVolumePadding1, uiNowplayingButtonVolumePadding2,
          uiNowplayingButtonVolumePadding3, uiNowplayingButtonVolumePadding4,
          uiNowplayingMultiroomButton, uiNowplayingMultiroomButtonPadding, uiNowplayingMuteButton,
          uiNowplayingVolume, uiNowplayingVolumeDownButton, uiNowplayingVolumeUpButton);
    }
    // Reached only through a break; getResourceName turns id into a package:type/entry name, which
    // makes the message easier to read than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
