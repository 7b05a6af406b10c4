/*
 * Holds typed references to the views of the fragment_about_app layout: a back image, a top bar,
 * and pairs of label and value texts for app, firmware, hardware, serial and ICP versions. Both
 * inflate overloads send the inflated root to bind, which checks twelve child ids in a fixed order
 * and stops at the first missing one, throwing with its resource name. Apart from those twelve,
 * the binding adds frameLayout, which is the root itself rather than a looked-up child. All fields
 * are final and set once in the private constructor, so a binding always refers to one inflated
 * tree.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentAboutAppBinding implements ViewBinding {
  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTopBar;

  /**
   * Returned by getRoot; holds the same reference as frameLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvAppVersionValue;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvFirmwareVersionValue;

  @NonNull
  public final TextView tvHardwareVersionValue;

  @NonNull
  public final TextView tvHeadphoneHardwareVersion;

  @NonNull
  public final TextView tvHeadphoneSerialNumber;

  @NonNull
  public final TextView tvICPValue;

  @NonNull
  public final TextView tvICPVersion;

  @NonNull
  public final TextView tvSerialNumberValue;

  private FragmentAboutAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameLayout, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlTopBar, @NonNull TextView tvAppVersion,
      @NonNull TextView tvAppVersionValue, @NonNull TextView tvFirmwareVersion,
      @NonNull TextView tvFirmwareVersionValue, @NonNull TextView tvHardwareVersionValue,
      @NonNull TextView tvHeadphoneHardwareVersion, @NonNull TextView tvHeadphoneSerialNumber,
      @NonNull TextView tvICPValue, @NonNull TextView tvICPVersion,
      @NonNull TextView tvSerialNumberValue) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.rlTopBar = rlTopBar;
    this.tvAppVersion = tvAppVersion;
    this.tvAppVersionValue = tvAppVersionValue;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvFirmwareVersionValue = tvFirmwareVersionValue;
    this.tvHardwareVersionValue = tvHardwareVersionValue;
    this.tvHeadphoneHardwareVersion = tvHeadphoneHardwareVersion;
    this.tvHeadphoneSerialNumber = tvHeadphoneSerialNumber;
    this.tvICPValue = tvICPValue;
    this.tvICPVersion = tvICPVersion;
    this.tvSerialNumberValue = tvSerialNumberValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so parent only supplies layout params; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAppBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Taken from the root before any lookup, so it can never be the missing view; a root that is
      // not a ConstraintLayout throws ClassCastException here, before any child is checked.
      final ConstraintLayout frameLayout = (ConstraintLayout) rootView;
      // Each step below stores the id first, so a failed lookup leaves the exact id for the error
      // message after the block.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAppVersionValue;
      TextView tvAppVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionValue == null) {
        break missingId;
      }

      id = R.id.tvFirmwareVersion;
      TextView tvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tvFirmwareVersionValue;
      TextView tvFirmwareVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionValue == null) {
        break missingId;
      }

      id = R.id.tvHardwareVersionValue;
      TextView tvHardwareVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHardwareVersionValue == null) {
        break missingId;
      }

      id = R.id.tvHeadphoneHardwareVersion;
      TextView tvHeadphoneHardwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadphoneHardwareVersion == null) {
        break missingId;
      }

      id = R.id.tvHeadphoneSerialNumber;
      TextView tvHeadphoneSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadphoneSerialNumber == null) {
        break missingId;
      }

      id = R.id.tvICPValue;
      TextView tvICPValue = ViewBindings.findChildViewById(rootView, id);
      if (tvICPValue == null) {
        break missingId;
      }

      id = R.id.tvICPVersion;
      TextView tvICPVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvICPVersion == null) {
        break missingId;
      }

      id = R.id.tvSerialNumberValue;
      TextView tvSerialNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumberValue == null) {
        break missingId;
      }

      // rootView and frameLayout receive the same root object; every other argument was found by
      // id and checked for null above.
      return new FragmentAboutAppBinding((ConstraintLayout) rootView, frameLayout, ivBack, rlTopBar,
          tvAppVersion, tvAppVersionValue, tvFirmwareVersion, tvFirmwareVersionValue,
          tvHardwareVersionValue, tvHeadphoneHardwareVersion, tvHeadphoneSerialNumber, tvICPValue,
          tvICPVersion, tvSerialNumberValue);
    }
    // Reached only by a break, so id is the first of the twelve lookups that returned null; e.g. a
    // layout without tvICPValue reports that name even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
