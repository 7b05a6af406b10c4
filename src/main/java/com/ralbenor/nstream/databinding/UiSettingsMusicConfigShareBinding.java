/*
 * Holds typed references to the root of the ui_settings__music_config_share layout and its two
 * Buttons. Unlike most bindings in this package, the root here is a RelativeLayout, which both the
 * field type and getRoot reflect. The inflate overloads inflate the layout and call bind, which
 * finds both buttons or throws a NullPointerException naming the first one that is missing.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsMusicConfigShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button uiSettingsConfigShareScanning;

  @NonNull
  public final Button uiSettingsConfigShareSettings;

  /**
   * Private, so instances only come from bind, with both buttons already found.
   */
  private UiSettingsMusicConfigShareBinding(@NonNull RelativeLayout rootView,
      @NonNull Button uiSettingsConfigShareScanning,
      @NonNull Button uiSettingsConfigShareSettings) {
    this.rootView = rootView;
    this.uiSettingsConfigShareScanning = uiSettingsConfigShareScanning;
    this.uiSettingsConfigShareSettings = uiSettingsConfigShareSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsMusicConfigShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsMusicConfigShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root; the parent, if present, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.ui_settings__music_config_share, parent, false);
    if (attachToParent) {
      // This dereferences parent, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsMusicConfigShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The scanning button is looked up first; if both buttons are absent, only its id is
      // reported.
      id = R.id.ui_settings__config_share_scanning;
      Button uiSettingsConfigShareScanning = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsConfigShareScanning == null) {
        break missingId;
      }

      id = R.id.ui_settings__config_share_settings;
      Button uiSettingsConfigShareSettings = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsConfigShareSettings == null) {
        break missingId;
      }

      // This cast fails unless the root is a RelativeLayout; it runs only after both buttons have
      // been found.
      return new UiSettingsMusicConfigShareBinding((RelativeLayout) rootView,
          uiSettingsConfigShareScanning, uiSettingsConfigShareSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
