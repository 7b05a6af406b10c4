package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garmevio.ui.R;
import com.garmevio.views.EQSpinner;

public final class FragmentEqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemVerticalSeekbarBinding band1;

  @NonNull
  public final ItemVerticalSeekbarBinding band2;

  @NonNull
  public final ItemVerticalSeekbarBinding band3;

  @NonNull
  public final ItemVerticalSeekbarBinding band4;

  @NonNull
  public final ItemVerticalSeekbarBinding band5;

  @NonNull
  public final Button btnAddNewPreset;

  @NonNull
  public final FrameLayout flEqLoading;

  @NonNull
  public final ImageView ivAddNewPreset;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEQBands;

  @NonNull
  public final LinearLayout llLightLoudness;

  @NonNull
  public final EQSpinner sPresets;

  @NonNull
  public final TextView tv0db;

  @NonNull
  public final TextView tv6db;

  @NonNull
  public final TextView tvMinus6db;

  @NonNull
  public final View viewllEQBandsDivider;

  private FragmentEqBinding(@NonNull ConstraintLayout rootView, @NonNull ItemVerticalSeekbarBinding band1, @NonNull ItemVerticalSeekbarBinding band2, @NonNull ItemVerticalSeekbarBinding band3, @NonNull ItemVerticalSeekbarBinding band4, @NonNull ItemVerticalSeekbarBinding band5, @NonNull Button btnAddNewPreset, @NonNull FrameLayout flEqLoading, @NonNull ImageView ivAddNewPreset, @NonNull ImageView ivBack, @NonNull LinearLayout llEQBands, @NonNull LinearLayout llLightLoudness, @NonNull EQSpinner sPresets, @NonNull TextView tv0db, @NonNull TextView tv6db, @NonNull TextView tvMinus6db, @NonNull View viewllEQBandsDivider) {
    this.rootView = rootView;
    this.band1 = band1;
    this.band2 = band2;
    this.band3 = band3;
    this.band4 = band4;
    this.band5 = band5;
    this.btnAddNewPreset = btnAddNewPreset;
    this.flEqLoading = flEqLoading;
    this.ivAddNewPreset = ivAddNewPreset;
    this.ivBack = ivBack;
    this.llEQBands = llEQBands;
    this.llLightLoudness = llLightLoudness;
    this.sPresets = sPresets;
    this.tv0db = tv0db;
    this.tv6db = tv6db;
    this.tvMinus6db = tvMinus6db;
    this.viewllEQBandsDivider = viewllEQBandsDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_eq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.band1;
      View band1 = ViewBindings.findChildViewById(rootView, id);
      if (band1 == null) {
        break missingId;
      }
      ItemVerticalSeekbarBinding binding_band1 = ItemVerticalSeekbarBinding.bind(band1);

      id = R.id.band2;
      View band2 = ViewBindings.findChildViewById(rootView, id);
      if (band2 == null) {
        break missingId;
      }
      ItemVerticalSeekbarBinding binding_band2 = ItemVerticalSeekbarBinding.bind(band2);

      id = R.id.band3;
      View band3 = ViewBindings.findChildViewById(rootView, id);
      if (band3 == null) {
        break missingId;
      }
      ItemVerticalSeekbarBinding binding_band3 = ItemVerticalSeekbarBinding.bind(band3);

      id = R.id.band4;
      View band4 = ViewBindings.findChildViewById(rootView, id);
      if (band4 == null) {
        break missingId;
      }
      ItemVerticalSeekbarBinding binding_band4 = ItemVerticalSeekbarBinding.bind(band4);

      id = R.id.band5;
      View band5 = ViewBindings.findChildViewById(rootView, id);
      if (band5 == null) {
        break missingId;
      }
      ItemVerticalSeekbarBinding binding_band5 = ItemVerticalSeekbarBinding.bind(band5);

      id = R.id.btnAddNewPreset;
      Button btnAddNewPreset = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewPreset == null) {
        break missingId;
      }

      id = R.id.flEqLoading;
      FrameLayout flEqLoading = ViewBindings.findChildViewById(rootView, id);
      if (flEqLoading == null) {
        break missingId;
      }

      id = R.id.ivAddNewPreset;
      ImageView ivAddNewPreset = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNewPreset == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llEQBands;
      LinearLayout llEQBands = ViewBindings.findChildViewById(rootView, id);
      if (llEQBands == null) {
        break missingId;
      }

      id = R.id.llLightLoudness;
      LinearLayout llLightLoudness = ViewBindings.findChildViewById(rootView, id);
      if (llLightLoudness == null) {
        break missingId;
      }

      id = R.id.sPresets;
      EQSpinner sPresets = ViewBindings.findChildViewById(rootView, id);
      if (sPresets == null) {
        break missingId;
      }

      id = R.id.tv0db;
      TextView tv0db = ViewBindings.findChildViewById(rootView, id);
      if (tv0db == null) {
        break missingId;
      }

      id = R.id.tv6db;
      TextView tv6db = ViewBindings.findChildViewById(rootView, id);
      if (tv6db == null) {
        break missingId;
      }

      id = R.id.tvMinus6db;
      TextView tvMinus6db = ViewBindings.findChildViewById(rootView, id);
      if (tvMinus6db == null) {
        break missingId;
      }

      id = R.id.viewllEQBandsDivider;
      View viewllEQBandsDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewllEQBandsDivider == null) {
        break missingId;
      }

      return new FragmentEqBinding((ConstraintLayout) rootView, binding_band1, binding_band2, binding_band3, binding_band4, binding_band5, btnAddNewPreset, flEqLoading, ivAddNewPreset, ivBack, llEQBands, llLightLoudness, sPresets, tv0db, tv6db, tvMinus6db, viewllEQBandsDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
