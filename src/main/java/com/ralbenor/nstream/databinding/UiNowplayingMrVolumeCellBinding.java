/*
 * Resolves the views of one ui_nowplaying__mr_volume_cell row and holds them as nine typed final
 * fields. inflate produces the LinearLayout tree and calls bind. bind looks up each required child
 * in a fixed order and either builds the binding or throws a NullPointerException naming the first
 * missing id. Every field is required, so a constructed binding holds no null references.
 * uiNowplayingMrVolumeCell is not a child but the root itself, the same object getRoot() returns.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SwitchButton;
import com.ralbenor.ui.DebouncedImageButton;
import com.ralbenor.ui.ThumbOnlySeekBar;

/**
 * A resource-layout "smart" class for reference via a ViewBinding
 * from ui_nowplaying__mr_volume_cell.xml.
 */
public final class UiNowplayingMrVolumeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton uiNowplayingMrAccessoryButton;

  /**
   * Its id, ui_nowplaying_mr_connecting_spinner, has a single underscore after ui_nowplaying,
   * unlike the other ids in this cell.
   */
  @NonNull
  public final ProgressBar uiNowplayingMrConnectingSpinner;

  @NonNull
  public final DebouncedImageButton uiNowplayingMrMuteButton;

  @NonNull
  public final TextView uiNowplayingMrRendererNameLabel;

  @NonNull
  public final TextView uiNowplayingMrTextLabel2;

  /**
   * The same object as rootView. bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout uiNowplayingMrVolumeCell;

  @NonNull
  public final RelativeLayout uiNowplayingMrVolumeGroup;

  @NonNull
  public final TextView uiNowplayingMrVolumeLabel;

  @NonNull
  public final ThumbOnlySeekBar uiNowplayingMrVolumeSlider;

  /**
   * Called only from bind after all eight child lookups succeeded. It stores references only.
   */
  private UiNowplayingMrVolumeCellBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton uiNowplayingMrAccessoryButton,
      @NonNull ProgressBar uiNowplayingMrConnectingSpinner,
      @NonNull DebouncedImageButton uiNowplayingMrMuteButton,
      @NonNull TextView uiNowplayingMrRendererNameLabel,
      @NonNull TextView uiNowplayingMrTextLabel2, @NonNull LinearLayout uiNowplayingMrVolumeCell,
      @NonNull RelativeLayout uiNowplayingMrVolumeGroup,
      @NonNull TextView uiNowplayingMrVolumeLabel,
      @NonNull ThumbOnlySeekBar uiNowplayingMrVolumeSlider) {
    this.rootView = rootView;
    this.uiNowplayingMrAccessoryButton = uiNowplayingMrAccessoryButton;
    this.uiNowplayingMrConnectingSpinner = uiNowplayingMrConnectingSpinner;
    this.uiNowplayingMrMuteButton = uiNowplayingMrMuteButton;
    this.uiNowplayingMrRendererNameLabel = uiNowplayingMrRendererNameLabel;
    this.uiNowplayingMrTextLabel2 = uiNowplayingMrTextLabel2;
    this.uiNowplayingMrVolumeCell = uiNowplayingMrVolumeCell;
    this.uiNowplayingMrVolumeGroup = uiNowplayingMrVolumeGroup;
    this.uiNowplayingMrVolumeLabel = uiNowplayingMrVolumeLabel;
    this.uiNowplayingMrVolumeSlider = uiNowplayingMrVolumeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingMrVolumeCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingMrVolumeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent can supply LayoutParams. The add below happens before
    // bind, so a failing bind still leaves the view in parent.
    View root = inflater.inflate(R.layout.ui_nowplaying__mr_volume_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingMrVolumeCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first missing view's id for the error message.
    missingId: {
      id = R.id.ui_nowplaying__mr_accessory_button;
      // findChildViewById casts the match to SwitchButton. A view with this id but another class
      // fails with ClassCastException instead of counting as missing.
      SwitchButton uiNowplayingMrAccessoryButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrAccessoryButton == null) {
        break missingId;
      }

      // The lookup uses exactly this single-underscore id, so a layout using
      // ui_nowplaying__mr_connecting_spinner would be reported as missing.
      id = R.id.ui_nowplaying_mr_connecting_spinner;
      ProgressBar uiNowplayingMrConnectingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrConnectingSpinner == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__mr_mute_button;
      DebouncedImageButton uiNowplayingMrMuteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrMuteButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__mr_renderer_name_label;
      TextView uiNowplayingMrRendererNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrRendererNameLabel == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__mr_text_label_2;
      TextView uiNowplayingMrTextLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrTextLabel2 == null) {
        break missingId;
      }

      // The root carries this cell's id, so it is cast rather than looked up. A non-LinearLayout
      // root throws ClassCastException here.
      LinearLayout uiNowplayingMrVolumeCell = (LinearLayout) rootView;

      id = R.id.ui_nowplaying__mr_volume_group;
      RelativeLayout uiNowplayingMrVolumeGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrVolumeGroup == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__mr_volume_label;
      TextView uiNowplayingMrVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrVolumeLabel == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__mr_volume_slider;
      ThumbOnlySeekBar uiNowplayingMrVolumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMrVolumeSlider == null) {
        break missingId;
      }

      // Reached only when all eight child lookups returned non-null views.
      return new UiNowplayingMrVolumeCellBinding((LinearLayout) rootView,
          uiNowplayingMrAccessoryButton, uiNowplayingMrConnectingSpinner, uiNowplayingMrMuteButton,
          uiNowplayingMrRendererNameLabel, uiNowplayingMrTextLabel2, uiNowplayingMrVolumeCell,
          uiNowplayingMrVolumeGroup, uiNowplayingMrVolumeLabel, uiNowplayingMrVolumeSlider);
    }
    // For example, if the mute button is absent but every earlier view was found, id is
    // R.id.ui_nowplaying__mr_mute_button and the message ends with
    // id/ui_nowplaying__mr_mute_button. Views checked later are never examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
