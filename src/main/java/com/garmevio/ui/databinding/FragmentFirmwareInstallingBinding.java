package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garmevio.ui.R;

public final class FragmentFirmwareInstallingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemCircularProgressBarBinding circularProgressBar;

  @NonNull
  public final FocalHeaderBinding focalHeader;

  private FragmentFirmwareInstallingBinding(@NonNull ConstraintLayout rootView, @NonNull ItemCircularProgressBarBinding circularProgressBar, @NonNull FocalHeaderBinding focalHeader) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.focalHeader = focalHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareInstallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareInstallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_firmware_installing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareInstallingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circularProgressBar;
      View circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }
      ItemCircularProgressBarBinding binding_circularProgressBar = ItemCircularProgressBarBinding.bind(circularProgressBar);

      id = R.id.focalHeader;
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      FocalHeaderBinding binding_focalHeader = FocalHeaderBinding.bind(focalHeader);

      return new FragmentFirmwareInstallingBinding((ConstraintLayout) rootView, binding_circularProgressBar, binding_focalHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
