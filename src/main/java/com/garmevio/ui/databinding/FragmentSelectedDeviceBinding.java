/*
 * Wraps the views of the fragment_selected_device layout in typed, non-null fields so callers
 * reach each child without repeated lookups. Both inflate overloads inflate that layout,
 * optionally add it to a parent, and then hand the inflated root to bind. bind resolves every
 * child by its ID in a fixed order. It then either builds the object through the private
 * constructor or throws on the first ID it cannot find. After construction nothing is reassigned,
 * so a binding always reflects the views found when bind ran.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

/**
 * Only bind creates instances, since the constructor is private; every field is final and assigned
 * exactly once there.
 */
public final class FragmentSelectedDeviceBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is kept private and exposed only through
   * getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is one child of the root, found by its own R.id; none can be null,
   * because bind throws before construction if any lookup comes back empty.
   */
  @NonNull
  public final Button btnHowToUse;

  @NonNull
  public final Button btnNewFirmware;

  @NonNull
  public final ConstraintLayout clBottomContainer;

  @NonNull
  public final FrameLayout flProgressBar;

  @NonNull
  public final ImageView ivAudioFormat;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView ivEQ;

  @NonNull
  public final ImageView ivHeadphones;

  @NonNull
  public final ImageView ivHelpDivider;

  @NonNull
  public final ImageView ivLed;

  @NonNull
  public final ImageView ivMimiEnabled;

  @NonNull
  public final ImageView ivNoiseCancellation;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivSoundPersonalisation;

  @NonNull
  public final ProgressBar mimiTestLoad;

  @NonNull
  public final RelativeLayout rlAudioFormat;

  @NonNull
  public final RelativeLayout rlEQBtn;

  @NonNull
  public final RelativeLayout rlHeadphoneBattery;

  @NonNull
  public final RelativeLayout rlLedBtn;

  @NonNull
  public final RelativeLayout rlNoiseCancellationBtn;

  @NonNull
  public final RelativeLayout rlSoundPersonalisationBtn;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvAudioFormat;

  @NonNull
  public final TextView tvAudioFormatHeader;

  @NonNull
  public final TextView tvBatteryPercent;

  @NonNull
  public final TextView tvHeadPhoneBattery;

  @NonNull
  public final TextView tvProductName;

  /**
   * Takes the root first and then the 29 children in the same order as the fields. bind is the
   * only caller, so the non-null promise on every field rests on bind's checks rather than on
   * anything done here.
   */
  private FragmentSelectedDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnHowToUse, @NonNull Button btnNewFirmware,
      @NonNull ConstraintLayout clBottomContainer, @NonNull FrameLayout flProgressBar,
      @NonNull ImageView ivAudioFormat, @NonNull ImageView ivBackButton,
      @NonNull ImageView ivBattery, @NonNull ImageView ivDivider, @NonNull ImageView ivEQ,
      @NonNull ImageView ivHeadphones, @NonNull ImageView ivHelpDivider, @NonNull ImageView ivLed,
      @NonNull ImageView ivMimiEnabled, @NonNull ImageView ivNoiseCancellation,
      @NonNull ImageView ivSettings, @NonNull ImageView ivSoundPersonalisation,
      @NonNull ProgressBar mimiTestLoad, @NonNull RelativeLayout rlAudioFormat,
      @NonNull RelativeLayout rlEQBtn, @NonNull RelativeLayout rlHeadphoneBattery,
      @NonNull RelativeLayout rlLedBtn, @NonNull RelativeLayout rlNoiseCancellationBtn,
      @NonNull RelativeLayout rlSoundPersonalisationBtn, @NonNull RelativeLayout rlTopBar,
      @NonNull TextView tvAudioFormat, @NonNull TextView tvAudioFormatHeader,
      @NonNull TextView tvBatteryPercent, @NonNull TextView tvHeadPhoneBattery,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.btnHowToUse = btnHowToUse;
    this.btnNewFirmware = btnNewFirmware;
    this.clBottomContainer = clBottomContainer;
    this.flProgressBar = flProgressBar;
    this.ivAudioFormat = ivAudioFormat;
    this.ivBackButton = ivBackButton;
    this.ivBattery = ivBattery;
    this.ivDivider = ivDivider;
    this.ivEQ = ivEQ;
    this.ivHeadphones = ivHeadphones;
    this.ivHelpDivider = ivHelpDivider;
    this.ivLed = ivLed;
    this.ivMimiEnabled = ivMimiEnabled;
    this.ivNoiseCancellation = ivNoiseCancellation;
    this.ivSettings = ivSettings;
    this.ivSoundPersonalisation = ivSoundPersonalisation;
    this.mimiTestLoad = mimiTestLoad;
    this.rlAudioFormat = rlAudioFormat;
    this.rlEQBtn = rlEQBtn;
    this.rlHeadphoneBattery = rlHeadphoneBattery;
    this.rlLedBtn = rlLedBtn;
    this.rlNoiseCancellationBtn = rlNoiseCancellationBtn;
    this.rlSoundPersonalisationBtn = rlSoundPersonalisationBtn;
    this.rlTopBar = rlTopBar;
    this.tvAudioFormat = tvAudioFormat;
    this.tvAudioFormatHeader = tvAudioFormatHeader;
    this.tvBatteryPercent = tvBatteryPercent;
    this.tvHeadPhoneBattery = tvHeadPhoneBattery;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance stored at bind time; no inflation or lookup happens here.
    return rootView;
  }

  @NonNull
  public static FragmentSelectedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root gets no layout parameters from a parent,
    // and the caller is left to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false: with true, LayoutInflater would return the parent instead
    // of the layout root, and bind would then search and cast the wrong view. A non-null parent
    // still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_selected_device, parent, false);
    // attachToParent must only be true with a non-null parent, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSelectedDeviceBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. Because it is assigned before each lookup, after a
    // break it names exactly the view that was not found.
    int id;
    // Labeled block: any break skips the return at its end and falls through to the error path
    // below, so success and failure leave the method at different points.
    missingId: {
      id = R.id.btnHowToUse;
      // findChildViewById searches the descendants of rootView. If a view with this ID exists but
      // is not a Button, the assignment throws ClassCastException instead of taking the missing-ID
      // path.
      Button btnHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (btnHowToUse == null) {
        break missingId;
      }

      // The checks run in field order and stop at the first miss. For example, if btnHowToUse is
      // found but btnNewFirmware is not, id is left at R.id.btnNewFirmware and no later view is
      // looked up.
      id = R.id.btnNewFirmware;
      Button btnNewFirmware = ViewBindings.findChildViewById(rootView, id);
      if (btnNewFirmware == null) {
        break missingId;
      }

      id = R.id.clBottomContainer;
      ConstraintLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBottomContainer == null) {
        break missingId;
      }

      id = R.id.flProgressBar;
      FrameLayout flProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressBar == null) {
        break missingId;
      }

      id = R.id.ivAudioFormat;
      ImageView ivAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioFormat == null) {
        break missingId;
      }

      id = R.id.ivBackButton;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ivBattery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.ivDivider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.ivEQ;
      ImageView ivEQ = ViewBindings.findChildViewById(rootView, id);
      if (ivEQ == null) {
        break missingId;
      }

      id = R.id.ivHeadphones;
      ImageView ivHeadphones = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadphones == null) {
        break missingId;
      }

      id = R.id.ivHelpDivider;
      ImageView ivHelpDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpDivider == null) {
        break missingId;
      }

      id = R.id.ivLed;
      ImageView ivLed = ViewBindings.findChildViewById(rootView, id);
      if (ivLed == null) {
        break missingId;
      }

      id = R.id.ivMimiEnabled;
      ImageView ivMimiEnabled = ViewBindings.findChildViewById(rootView, id);
      if (ivMimiEnabled == null) {
        break missingId;
      }

      id = R.id.ivNoiseCancellation;
      ImageView ivNoiseCancellation = ViewBindings.findChildViewById(rootView, id);
      if (ivNoiseCancellation == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.ivSoundPersonalisation;
      ImageView ivSoundPersonalisation = ViewBindings.findChildViewById(rootView, id);
      if (ivSoundPersonalisation == null) {
        break missingId;
      }

      // mimiTestLoad is typed as ProgressBar, while flProgressBar above is typed as FrameLayout;
      // each is checked only against its own ID and type.
      id = R.id.mimiTestLoad;
      ProgressBar mimiTestLoad = ViewBindings.findChildViewById(rootView, id);
      if (mimiTestLoad == null) {
        break missingId;
      }

      id = R.id.rlAudioFormat;
      RelativeLayout rlAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (rlAudioFormat == null) {
        break missingId;
      }

      id = R.id.rlEQBtn;
      RelativeLayout rlEQBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlEQBtn == null) {
        break missingId;
      }

      id = R.id.rlHeadphoneBattery;
      RelativeLayout rlHeadphoneBattery = ViewBindings.findChildViewById(rootView, id);
      if (rlHeadphoneBattery == null) {
        break missingId;
      }

      id = R.id.rlLedBtn;
      RelativeLayout rlLedBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlLedBtn == null) {
        break missingId;
      }

      id = R.id.rlNoiseCancellationBtn;
      RelativeLayout rlNoiseCancellationBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlNoiseCancellationBtn == null) {
        break missingId;
      }

      id = R.id.rlSoundPersonalisationBtn;
      RelativeLayout rlSoundPersonalisationBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlSoundPersonalisationBtn == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tvAudioFormat;
      TextView tvAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioFormat == null) {
        break missingId;
      }

      id = R.id.tvAudioFormatHeader;
      TextView tvAudioFormatHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioFormatHeader == null) {
        break missingId;
      }

      id = R.id.tvBatteryPercent;
      TextView tvBatteryPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPercent == null) {
        break missingId;
      }

      id = R.id.tvHeadPhoneBattery;
      TextView tvHeadPhoneBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadPhoneBattery == null) {
        break missingId;
      }

      // Last of the 29 lookups; reaching the return below means every child was found with a
      // matching type.
      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // rootView itself is never looked up by ID. This cast throws ClassCastException if the
      // layout root is not a ConstraintLayout, and that happens only after all children have been
      // resolved.
      return new FragmentSelectedDeviceBinding((ConstraintLayout) rootView, btnHowToUse,
          btnNewFirmware, clBottomContainer, flProgressBar, ivAudioFormat, ivBackButton, ivBattery,
          ivDivider, ivEQ, ivHeadphones, ivHelpDivider, ivLed, ivMimiEnabled, ivNoiseCancellation,
          ivSettings, ivSoundPersonalisation, mimiTestLoad, rlAudioFormat, rlEQBtn,
          rlHeadphoneBattery, rlLedBtn, rlNoiseCancellationBtn, rlSoundPersonalisationBtn, rlTopBar,
          tvAudioFormat, tvAudioFormatHeader, tvBatteryPercent, tvHeadPhoneBattery,
          tvProductName);
    }
    // Turns the numeric ID left in id into its full resource name, in package:id/name form. In the
    // example above, the message would end in id/btnNewFirmware.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException carrying that name; no binding object is
    // returned, so callers never receive a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
