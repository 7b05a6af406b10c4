package com.ralbenor.ripmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.ripmonitor.R;

/**
 * Typed handle on R.layout.ui_settings_rip_monitor: the device image, the no-disc layout with its
 * OK button, the track list, and the cancel and go-to-album buttons.
 */
public abstract class UiSettingsRipMonitorBinding extends ViewDataBinding {
  @NonNull
  public final Button uiSettingsRipMonitorCancelButton;

  @NonNull
  public final ImageView uiSettingsRipMonitorDeviceImage;

  @NonNull
  public final Button uiSettingsRipMonitorGotoAlbumButton;

  @NonNull
  public final RecyclerView uiSettingsRipMonitorListTracks;

  @NonNull
  public final LinearLayout uiSettingsRipMonitorNoDiscLayout;

  @NonNull
  public final Button uiSettingsRipMonitorOkButton;

  protected UiSettingsRipMonitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button uiSettingsRipMonitorCancelButton, ImageView uiSettingsRipMonitorDeviceImage,
      Button uiSettingsRipMonitorGotoAlbumButton, RecyclerView uiSettingsRipMonitorListTracks,
      LinearLayout uiSettingsRipMonitorNoDiscLayout, Button uiSettingsRipMonitorOkButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.uiSettingsRipMonitorCancelButton = uiSettingsRipMonitorCancelButton;
    this.uiSettingsRipMonitorDeviceImage = uiSettingsRipMonitorDeviceImage;
    this.uiSettingsRipMonitorGotoAlbumButton = uiSettingsRipMonitorGotoAlbumButton;
    this.uiSettingsRipMonitorListTracks = uiSettingsRipMonitorListTracks;
    this.uiSettingsRipMonitorNoDiscLayout = uiSettingsRipMonitorNoDiscLayout;
    this.uiSettingsRipMonitorOkButton = uiSettingsRipMonitorOkButton;
  }

  @NonNull
  public static UiSettingsRipMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UiSettingsRipMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UiSettingsRipMonitorBinding>inflateInternal(inflater, R.layout.ui_settings_rip_monitor, root, attachToRoot, component);
  }
}
