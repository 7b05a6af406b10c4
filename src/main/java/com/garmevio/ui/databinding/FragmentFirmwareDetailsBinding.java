package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garmevio.ui.R;

public final class FragmentFirmwareDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final TextView tvAvailableVersionValue;

  @NonNull
  public final TextView tvFirmwareVersionValue;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvReadme;

  @NonNull
  public final TextView tvReleaseDateValue;

  @NonNull
  public final TextView tvReleaseTypeValue;

  @NonNull
  public final TextView tvVoiceAssistant;

  @NonNull
  public final TextView tvVoiceAssistantValue;

  private FragmentFirmwareDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue, @NonNull ImageView ivBack, @NonNull ImageView ivProduct, @NonNull TextView tvAvailableVersionValue, @NonNull TextView tvFirmwareVersionValue, @NonNull TextView tvProductName, @NonNull TextView tvReadme, @NonNull TextView tvReleaseDateValue, @NonNull TextView tvReleaseTypeValue, @NonNull TextView tvVoiceAssistant, @NonNull TextView tvVoiceAssistantValue) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivBack = ivBack;
    this.ivProduct = ivProduct;
    this.tvAvailableVersionValue = tvAvailableVersionValue;
    this.tvFirmwareVersionValue = tvFirmwareVersionValue;
    this.tvProductName = tvProductName;
    this.tvReadme = tvReadme;
    this.tvReleaseDateValue = tvReleaseDateValue;
    this.tvReleaseTypeValue = tvReleaseTypeValue;
    this.tvVoiceAssistant = tvVoiceAssistant;
    this.tvVoiceAssistantValue = tvVoiceAssistantValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firmware_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvAvailableVersionValue;
      TextView tvAvailableVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableVersionValue == null) {
        break missingId;
      }

      id = R.id.tvFirmwareVersionValue;
      TextView tvFirmwareVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionValue == null) {
        break missingId;
      }

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvReadme;
      TextView tvReadme = ViewBindings.findChildViewById(rootView, id);
      if (tvReadme == null) {
        break missingId;
      }

      id = R.id.tvReleaseDateValue;
      TextView tvReleaseDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseDateValue == null) {
        break missingId;
      }

      id = R.id.tvReleaseTypeValue;
      TextView tvReleaseTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseTypeValue == null) {
        break missingId;
      }

      id = R.id.tvVoiceAssistant;
      TextView tvVoiceAssistant = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceAssistant == null) {
        break missingId;
      }

      id = R.id.tvVoiceAssistantValue;
      TextView tvVoiceAssistantValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceAssistantValue == null) {
        break missingId;
      }

      return new FragmentFirmwareDetailsBinding((ConstraintLayout) rootView, btnContinue, ivBack, ivProduct, tvAvailableVersionValue, tvFirmwareVersionValue, tvProductName, tvReadme, tvReleaseDateValue, tvReleaseTypeValue, tvVoiceAssistant, tvVoiceAssistantValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
