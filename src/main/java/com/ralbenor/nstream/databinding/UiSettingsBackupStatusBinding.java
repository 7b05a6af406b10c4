/*
 * Binds a backup status panel under a LinearLayout root: a nested LinearLayout, a title, a
 * progress bar with its text, status and subtitle texts, and cancel and configure buttons. Both
 * inflate methods inflate the layout and pass its root to bind, which can also take an existing
 * view. bind resolves all eight children in a fixed order and throws on the first absent one. It
 * returns a binding only when every child is present, so all public fields are non-null once
 * construction succeeds.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsBackupStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child LinearLayout found inside the root; the root itself is held separately in rootView.
   */
  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar uiSettingsBackupProgress;

  @NonNull
  public final TextView uiSettingsBackupProgressText;

  /**
   * A TextView here, whereas the backup binding binds an id of the same name to a Button; each
   * binding searches only its own root and assigns to that layout's type.
   */
  @NonNull
  public final TextView uiSettingsBackupStatus;

  @NonNull
  public final TextView uiSettingsBackupSubtitle;

  @NonNull
  public final Button uiSettingsCancelBackup;

  @NonNull
  public final Button uiSettingsConfigureBackup;

  private UiSettingsBackupStatusBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llData,
      @NonNull TextView tvTitle, @NonNull ProgressBar uiSettingsBackupProgress,
      @NonNull TextView uiSettingsBackupProgressText, @NonNull TextView uiSettingsBackupStatus,
      @NonNull TextView uiSettingsBackupSubtitle, @NonNull Button uiSettingsCancelBackup,
      @NonNull Button uiSettingsConfigureBackup) {
    this.rootView = rootView;
    this.llData = llData;
    this.tvTitle = tvTitle;
    this.uiSettingsBackupProgress = uiSettingsBackupProgress;
    this.uiSettingsBackupProgressText = uiSettingsBackupProgressText;
    this.uiSettingsBackupStatus = uiSettingsBackupStatus;
    this.uiSettingsBackupSubtitle = uiSettingsBackupSubtitle;
    this.uiSettingsCancelBackup = uiSettingsCancelBackup;
    this.uiSettingsConfigureBackup = uiSettingsConfigureBackup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsBackupStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsBackupStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root rather than parent;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.ui_settings__backup_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsBackupStatusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first miss: if tvTitle is absent, llData is found, id stays
    // R.id.tvTitle, and the six later views are never searched. Only tvTitle is named even if
    // others are also gone.
    missingId: {
      id = R.id.llData;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ui_settings__backup_progress;
      ProgressBar uiSettingsBackupProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsBackupProgress == null) {
        break missingId;
      }

      id = R.id.ui_settings__backup_progress_text;
      TextView uiSettingsBackupProgressText = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsBackupProgressText == null) {
        break missingId;
      }

      id = R.id.ui_settings__backup_status;
      TextView uiSettingsBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsBackupStatus == null) {
        break missingId;
      }

      id = R.id.ui_settings__backup_subtitle;
      TextView uiSettingsBackupSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsBackupSubtitle == null) {
        break missingId;
      }

      id = R.id.ui_settings__cancel_backup;
      Button uiSettingsCancelBackup = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsCancelBackup == null) {
        break missingId;
      }

      // Same id as the button in the configure and restore bindings; it is searched only under
      // this root.
      id = R.id.ui_settings__configure_backup;
      Button uiSettingsConfigureBackup = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsConfigureBackup == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new UiSettingsBackupStatusBinding((LinearLayout) rootView, llData, tvTitle,
          uiSettingsBackupProgress, uiSettingsBackupProgressText, uiSettingsBackupStatus,
          uiSettingsBackupSubtitle, uiSettingsCancelBackup, uiSettingsConfigureBackup);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
