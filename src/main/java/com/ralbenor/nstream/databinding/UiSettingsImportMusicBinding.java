/*
 * Plain view binding for the import-music settings layout. inflate builds
 * R.layout.ui_settings__import_music, and bind finds a ProgressBar, two labels and the ListView
 * with id ui_settings__drives_list under the root and wraps them with the root LinearLayout.
 * Lookups run in a fixed order, and the first one that fails stops bind with a
 * NullPointerException naming the missing view's resource, so every field of a returned binding is
 * set.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsImportMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView uiNoDrivesFoundLabel;

  @NonNull
  public final TextView uiRoomsRoomNameLabel;

  @NonNull
  public final ListView uiSettingsDrivesList;

  /**
   * Only bind calls this, after confirming that all four views exist.
   */
  private UiSettingsImportMusicBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull TextView uiNoDrivesFoundLabel,
      @NonNull TextView uiRoomsRoomNameLabel, @NonNull ListView uiSettingsDrivesList) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.uiNoDrivesFoundLabel = uiNoDrivesFoundLabel;
    this.uiRoomsRoomNameLabel = uiRoomsRoomNameLabel;
    this.uiSettingsDrivesList = uiSettingsDrivesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that was passed to bind.
    return rootView;
  }

  @NonNull
  public static UiSettingsImportMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsImportMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters without attaching. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_settings__import_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsImportMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.ui_no_drives_found_label;
      TextView uiNoDrivesFoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiNoDrivesFoundLabel == null) {
        break missingId;
      }

      id = R.id.ui_rooms__room_name_label;
      TextView uiRoomsRoomNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsRoomNameLabel == null) {
        break missingId;
      }

      id = R.id.ui_settings__drives_list;
      ListView uiSettingsDrivesList = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsDrivesList == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new UiSettingsImportMusicBinding((LinearLayout) rootView, pbLoading,
          uiNoDrivesFoundLabel, uiRoomsRoomNameLabel, uiSettingsDrivesList);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
