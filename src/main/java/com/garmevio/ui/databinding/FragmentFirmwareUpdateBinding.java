package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garmevio.ui.R;

public final class FragmentFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FocalHeaderBinding focalHeader;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvInstallBtn;

  @NonNull
  public final TextView tvLaterBtn;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvSkip;

  private FragmentFirmwareUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull FocalHeaderBinding focalHeader, @NonNull TextView tvCurrentVersion, @NonNull TextView tvInstallBtn, @NonNull TextView tvLaterBtn, @NonNull TextView tvNewVersion, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.focalHeader = focalHeader;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvInstallBtn = tvInstallBtn;
    this.tvLaterBtn = tvLaterBtn;
    this.tvNewVersion = tvNewVersion;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.focalHeader;
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      FocalHeaderBinding binding_focalHeader = FocalHeaderBinding.bind(focalHeader);

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvInstallBtn;
      TextView tvInstallBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallBtn == null) {
        break missingId;
      }

      id = R.id.tvLaterBtn;
      TextView tvLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLaterBtn == null) {
        break missingId;
      }

      id = R.id.tvNewVersion;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new FragmentFirmwareUpdateBinding((ConstraintLayout) rootView, binding_focalHeader, tvCurrentVersion, tvInstallBtn, tvLaterBtn, tvNewVersion, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
