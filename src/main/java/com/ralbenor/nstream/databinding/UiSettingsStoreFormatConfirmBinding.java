/*
 * Inflates the ui_settings__store_format_confirm layout, or wraps a view tree already built from
 * it, and exposes its LinearLayout root with one Button, one ListView and two TextViews as typed
 * final fields. Both inflate overloads lead into bind, which is the only path to the private
 * constructor, so an instance exists only when every view was found. Callers create it once and
 * then read the fields, which nothing here reassigns.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsStoreFormatConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final ListView lvDevice;

  @NonNull
  public final TextView uiSettingsFormatTitle;

  @NonNull
  public final TextView uiSettingsMustFormatMessage;

  private UiSettingsStoreFormatConfirmBinding(@NonNull LinearLayout rootView, @NonNull Button btnYes,
      @NonNull ListView lvDevice, @NonNull TextView uiSettingsFormatTitle,
      @NonNull TextView uiSettingsMustFormatMessage) {
    this.rootView = rootView;
    this.btnYes = btnYes;
    this.lvDevice = lvDevice;
    this.uiSettingsFormatTitle = uiSettingsFormatTitle;
    this.uiSettingsMustFormatMessage = uiSettingsMustFormatMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsStoreFormatConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsStoreFormatConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent.
    // The parent still supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.ui_settings__store_format_confirm, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsStoreFormatConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.lvDevice;
      ListView lvDevice = ViewBindings.findChildViewById(rootView, id);
      if (lvDevice == null) {
        break missingId;
      }

      id = R.id.ui_settings__format_title;
      TextView uiSettingsFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsFormatTitle == null) {
        break missingId;
      }

      id = R.id.ui_settings__must_format_message;
      TextView uiSettingsMustFormatMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsMustFormatMessage == null) {
        break missingId;
      }

      return new UiSettingsStoreFormatConfirmBinding((LinearLayout) rootView, btnYes, lvDevice,
          uiSettingsFormatTitle, uiSettingsMustFormatMessage);
    }
    // For example, if btnYes is present but lvDevice and the title are both absent, id still holds
    // R.id.lvDevice here, because lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
