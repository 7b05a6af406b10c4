/*
 * Binds a layout with one button under a LinearLayout root. Both inflate methods lead to bind,
 * which returns a binding only if that button is found and otherwise throws, naming its id.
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

public final class UiSettingsBackupConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button uiSettingsConfigureBackup;

  private UiSettingsBackupConfigureBinding(@NonNull LinearLayout rootView,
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
  public static UiSettingsBackupConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsBackupConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes bind receive the layout root rather than parent; addView then
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_settings__backup_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsBackupConfigureBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // With a single lookup, any failure leaves id as R.id.ui_settings__configure_backup, so the
    // message always names that view.
    missingId: {
      id = R.id.ui_settings__configure_backup;
      Button uiSettingsConfigureBackup = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsConfigureBackup == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other root type throws ClassCastException.
      return new UiSettingsBackupConfigureBinding((LinearLayout) rootView,
          uiSettingsConfigureBackup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
