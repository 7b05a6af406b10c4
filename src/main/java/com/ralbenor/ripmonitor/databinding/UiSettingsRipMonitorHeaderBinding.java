package com.ralbenor.ripmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.ripmonitor.R;

/** Typed handles to the views of ui_settings_rip_monitor_header, the rip monitor list header: album art and names, metadata authority, status, summary and the clear-results button. */
public final class UiSettingsRipMonitorHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView uiSettingsRipMonitorAlbumImage;

  @NonNull
  public final TextView uiSettingsRipMonitorAlbumName;

  @NonNull
  public final TextView uiSettingsRipMonitorArtistName;

  @NonNull
  public final TextView uiSettingsRipMonitorAuthority;

  @NonNull
  public final Button uiSettingsRipMonitorClearResultsButton;

  @NonNull
  public final TextView uiSettingsRipMonitorStatus;

  @NonNull
  public final TextView uiSettingsRipMonitorSummary;

  private UiSettingsRipMonitorHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView uiSettingsRipMonitorAlbumImage, @NonNull TextView uiSettingsRipMonitorAlbumName, @NonNull TextView uiSettingsRipMonitorArtistName, @NonNull TextView uiSettingsRipMonitorAuthority, @NonNull Button uiSettingsRipMonitorClearResultsButton, @NonNull TextView uiSettingsRipMonitorStatus, @NonNull TextView uiSettingsRipMonitorSummary) {
    this.rootView = rootView;
    this.uiSettingsRipMonitorAlbumImage = uiSettingsRipMonitorAlbumImage;
    this.uiSettingsRipMonitorAlbumName = uiSettingsRipMonitorAlbumName;
    this.uiSettingsRipMonitorArtistName = uiSettingsRipMonitorArtistName;
    this.uiSettingsRipMonitorAuthority = uiSettingsRipMonitorAuthority;
    this.uiSettingsRipMonitorClearResultsButton = uiSettingsRipMonitorClearResultsButton;
    this.uiSettingsRipMonitorStatus = uiSettingsRipMonitorStatus;
    this.uiSettingsRipMonitorSummary = uiSettingsRipMonitorSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsRipMonitorHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsRipMonitorHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_settings_rip_monitor_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsRipMonitorHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ui_settings_rip_monitor_album_image;
      ImageView uiSettingsRipMonitorAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorAlbumImage == null) {
        break missingId;
      }

      id = R.id.ui_settings_rip_monitor_album_name;
      TextView uiSettingsRipMonitorAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorAlbumName == null) {
        break missingId;
      }

      id = R.id.ui_settings_rip_monitor_artist_name;
      TextView uiSettingsRipMonitorArtistName = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorArtistName == null) {
        break missingId;
      }

      id = R.id.ui_settings_rip_monitor_authority;
      TextView uiSettingsRipMonitorAuthority = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorAuthority == null) {
        break missingId;
      }

      id = R.id.ui_settings_rip_monitor_clear_results_button;
      Button uiSettingsRipMonitorClearResultsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorClearResultsButton == null) {
        break missingId;
      }

      id = R.id.ui_settings_rip_monitor_status;
      TextView uiSettingsRipMonitorStatus = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorStatus == null) {
        break missingId;
      }

      id = R.id.ui_settings_rip_monitor_summary;
      TextView uiSettingsRipMonitorSummary = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsRipMonitorSummary == null) {
        break missingId;
      }

      return new UiSettingsRipMonitorHeaderBinding((LinearLayout) rootView, uiSettingsRipMonitorAlbumImage, uiSettingsRipMonitorAlbumName, uiSettingsRipMonitorArtistName, uiSettingsRipMonitorAuthority, uiSettingsRipMonitorClearResultsButton, uiSettingsRipMonitorStatus, uiSettingsRipMonitorSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
