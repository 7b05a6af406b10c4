/*
 * Binds a one-button layout under a LinearLayout root. Both inflate methods end in bind, which
 * looks up the button by R.id.ui_settings__configure_backup and returns a binding only if that
 * button exists.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsBackupRestoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the same id as the button in the configure, backup and status bindings; the lookup is
   * limited to this layout's own root.
   */
  @NonNull
  public final Button uiSettingsConfigureBackup;

  private UiSettingsBackupRestoreBinding(@NonNull LinearLayout rootView,
      @NonNull Button uiSettingsConfigureBackup) {
    this.rootView = rootView;
    this.uiSettingsConfigureBackup = uiSettingsConfigureBackup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsBackupRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsBackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout root, not parent; attaching through addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_settings__backup_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsBackupRestoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Only one view is required, so a break always reports the configure-backup id.
    missingId: {
      id = R.id.ui_settings__configure_backup;
      Button uiSettingsConfigureBackup = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsConfigureBackup == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, otherwise it throws ClassCastException.
      return new UiSettingsBackupRestoreBinding((LinearLayout) rootView, uiSettingsConfigureBackup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
