/*
 * Binds one settings row layout, R.layout.ui_settings__adap_music_share, made of a CheckBox and a
 * TextView under a LinearLayout root. inflate builds the row, and bind checks the checkbox first
 * and then the name, throwing a NullPointerException with the first absent ID. The three-argument
 * inflate lets a caller pass a container for layout params and choose whether to add the row at
 * once.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsAdapMusicShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields are required, and bind never builds a binding with either left null.
   */
  @NonNull
  public final CheckBox uiSettingsAdaptMusicShareCheck;

  @NonNull
  public final TextView uiSettingsAdaptMusicShareName;

  private UiSettingsAdapMusicShareBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox uiSettingsAdaptMusicShareCheck,
      @NonNull TextView uiSettingsAdaptMusicShareName) {
    this.rootView = rootView;
    this.uiSettingsAdaptMusicShareCheck = uiSettingsAdaptMusicShareCheck;
    this.uiSettingsAdaptMusicShareName = uiSettingsAdaptMusicShareName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsAdapMusicShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's layout_ attributes from the XML get no layout params until
    // the row is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsAdapMusicShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_settings__adap_music_share, parent, false);
    // parent must be non-null here. The one-argument inflate passes null only together with false,
    // so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsAdapMusicShareBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view.
    int id;
    missingId: {
      id = R.id.ui_settings__adapt_music_share_check;
      // Checked before the name view, so when both are missing the message names
      // ui_settings__adapt_music_share_check.
      CheckBox uiSettingsAdaptMusicShareCheck = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAdaptMusicShareCheck == null) {
        break missingId;
      }

      id = R.id.ui_settings__adapt_music_share_name;
      TextView uiSettingsAdaptMusicShareName = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAdaptMusicShareName == null) {
        break missingId;
      }

      // Requires a LinearLayout root. Any other root type throws ClassCastException here rather
      // than the missing-ID exception.
      return new UiSettingsAdapMusicShareBinding((LinearLayout) rootView,
          uiSettingsAdaptMusicShareCheck, uiSettingsAdaptMusicShareName);
    }
    // When the name view is missing, the message ends
    // "com.ralbenor.nstream:id/ui_settings__adapt_music_share_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
