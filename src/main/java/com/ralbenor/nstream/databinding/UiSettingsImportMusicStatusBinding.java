/*
 * Holds typed references to the root and the five child views of the
 * ui_settings__import_music_status layout: two Buttons, a ProgressBar and two TextViews. Both
 * inflate overloads build the layout and hand its root to bind. bind resolves the children one at
 * a time in a fixed order and gives up at the first one it cannot find. A returned binding
 * therefore always has all five views set, and its final fields keep pointing at the same views.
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

public final class UiSettingsImportMusicStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button uiSettingsImportCancel;

  @NonNull
  public final Button uiSettingsImportDone;

  @NonNull
  public final ProgressBar uiSettingsImportProgress;

  @NonNull
  public final TextView uiSettingsImportStatusDetails;

  @NonNull
  public final TextView uiSettingsImportStatusHeader;

  /**
   * Private, so an instance only comes from bind, after every child lookup has succeeded.
   */
  private UiSettingsImportMusicStatusBinding(@NonNull LinearLayout rootView,
      @NonNull Button uiSettingsImportCancel, @NonNull Button uiSettingsImportDone,
      @NonNull ProgressBar uiSettingsImportProgress,
      @NonNull TextView uiSettingsImportStatusDetails,
      @NonNull TextView uiSettingsImportStatusHeader) {
    this.rootView = rootView;
    this.uiSettingsImportCancel = uiSettingsImportCancel;
    this.uiSettingsImportDone = uiSettingsImportDone;
    this.uiSettingsImportProgress = uiSettingsImportProgress;
    this.uiSettingsImportStatusDetails = uiSettingsImportStatusDetails;
    this.uiSettingsImportStatusHeader = uiSettingsImportStatusHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsImportMusicStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsImportMusicStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root instead of the parent;
    // the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.ui_settings__import_music_status, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsImportMusicStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The lookups run in the order cancel, done, progress, details, header, and id is updated
      // before each one. If both the progress bar and the header are absent, the break happens at
      // the progress bar, so only that id is reported.
      id = R.id.ui_settings__import_cancel;
      Button uiSettingsImportCancel = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportCancel == null) {
        break missingId;
      }

      id = R.id.ui_settings__import_done;
      Button uiSettingsImportDone = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportDone == null) {
        break missingId;
      }

      id = R.id.ui_settings__import_progress;
      ProgressBar uiSettingsImportProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportProgress == null) {
        break missingId;
      }

      id = R.id.ui_settings__import_status_details;
      TextView uiSettingsImportStatusDetails = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportStatusDetails == null) {
        break missingId;
      }

      id = R.id.ui_settings__import_status_header;
      TextView uiSettingsImportStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportStatusHeader == null) {
        break missingId;
      }

      // Reached only when all five children were found; the root itself must be a LinearLayout or
      // the cast fails.
      return new UiSettingsImportMusicStatusBinding((LinearLayout) rootView,
          uiSettingsImportCancel, uiSettingsImportDone, uiSettingsImportProgress,
          uiSettingsImportStatusDetails, uiSettingsImportStatusHeader);
    }
    // getResourceName turns the int id into its full resource name, so the exception text is
    // readable rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
