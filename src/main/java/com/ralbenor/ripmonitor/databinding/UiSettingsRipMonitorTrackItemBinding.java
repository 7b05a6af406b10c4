package com.ralbenor.ripmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.ripmonitor.R;

/** Typed handles to the views of ui_settings_rip_monitor_track_item, one ripped track: number, name, progress and result icon. */
public final class UiSettingsRipMonitorTrackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final TextView textProgress;

  @NonNull
  public final TextView textTrackName;

  @NonNull
  public final TextView textTrackNumber;

  private UiSettingsRipMonitorTrackItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageStatus, @NonNull TextView textProgress, @NonNull TextView textTrackName, @NonNull TextView textTrackNumber) {
    this.rootView = rootView;
    this.imageStatus = imageStatus;
    this.textProgress = textProgress;
    this.textTrackName = textTrackName;
    this.textTrackNumber = textTrackNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsRipMonitorTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsRipMonitorTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_settings_rip_monitor_track_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsRipMonitorTrackItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      id = R.id.text_track_name;
      TextView textTrackName = ViewBindings.findChildViewById(rootView, id);
      if (textTrackName == null) {
        break missingId;
      }

      id = R.id.text_track_number;
      TextView textTrackNumber = ViewBindings.findChildViewById(rootView, id);
      if (textTrackNumber == null) {
        break missingId;
      }

      return new UiSettingsRipMonitorTrackItemBinding((LinearLayout) rootView, imageStatus, textProgress, textTrackName, textTrackNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
