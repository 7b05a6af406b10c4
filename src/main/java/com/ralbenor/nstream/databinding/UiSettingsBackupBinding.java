/*
 * Binds a backup settings panel under a LinearLayout root: a loading progress bar, four buttons
 * and a status text. The inflate methods build the layout and pass its root to bind, and callers
 * holding an existing view can call bind directly. bind resolves the six children in a fixed order
 * and either returns a binding with all of them set or throws for the first one missing, so code
 * using the fields need not null-check them.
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

public final class UiSettingsBackupBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; typed LinearLayout because bind casts the given view to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final Button uiSettingsBackupNow;

  @NonNull
  public final Button uiSettingsBackupStatus;

  @NonNull
  public final Button uiSettingsConfigureBackup;

  @NonNull
  public final Button uiSettingsScheduleBackup;

  @NonNull
  public final TextView uiStrNstreamBackupStatus;

  private UiSettingsBackupBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbLoading,
      @NonNull Button uiSettingsBackupNow, @NonNull Button uiSettingsBackupStatus,
      @NonNull Button uiSettingsConfigureBackup, @NonNull Button uiSettingsScheduleBackup,
      @NonNull TextView uiStrNstreamBackupStatus) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.uiSettingsBackupNow = uiSettingsBackupNow;
    this.uiSettingsBackupStatus = uiSettingsBackupStatus;
    this.uiSettingsConfigureBackup = uiSettingsConfigureBackup;
    this.uiSettingsScheduleBackup = uiSettingsScheduleBackup;
    this.uiStrNstreamBackupStatus = uiStrNstreamBackupStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than
    // parent; parent, if given, only shapes the layout params, and addView attaches the root
    // afterwards. attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.ui_settings__backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsBackupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order decides the message: with both backup_status and schedule_backup missing, the search
    // stops at R.id.ui_settings__backup_status and only that view is reported.
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.ui_settings__backup_now;
      Button uiSettingsBackupNow = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsBackupNow == null) {
        break missingId;
      }

      id = R.id.ui_settings__backup_status;
      Button uiSettingsBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsBackupStatus == null) {
        break missingId;
      }

      // The configure, restore and status bindings look up this same id; each search stays under
      // its own root, so none of them resolves to another layout's button.
      id = R.id.ui_settings__configure_backup;
      Button uiSettingsConfigureBackup = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsConfigureBackup == null) {
        break missingId;
      }

      id = R.id.ui_settings__schedule_backup;
      Button uiSettingsScheduleBackup = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsScheduleBackup == null) {
        break missingId;
      }

      id = R.id.ui_str_nstream_backup_status;
      TextView uiStrNstreamBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (uiStrNstreamBackupStatus == null) {
        break missingId;
      }

      return new UiSettingsBackupBinding((LinearLayout) rootView, pbLoading, uiSettingsBackupNow,
          uiSettingsBackupStatus, uiSettingsConfigureBackup, uiSettingsScheduleBackup,
          uiStrNstreamBackupStatus);
    }
    // Maps the integer id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
