/*
 * Holds typed references to the root and the three child views of the
 * ui_settings__import_music_confirm layout. Both inflate overloads inflate that layout and pass
 * its root to bind, and bind can also be called on a root inflated elsewhere. bind finds every
 * child before it builds the object, so a binding it returns never holds a null view.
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

public final class UiSettingsImportMusicConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button uiSettingsImport;

  @NonNull
  public final ListView uiSettingsImportSource;

  @NonNull
  public final TextView uiSettingsImportStatus;

  /**
   * Private, so bind is the only way to get an instance, and every instance has passed all three
   * lookups.
   */
  private UiSettingsImportMusicConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button uiSettingsImport, @NonNull ListView uiSettingsImportSource,
      @NonNull TextView uiSettingsImportStatus) {
    this.rootView = rootView;
    this.uiSettingsImport = uiSettingsImport;
    this.uiSettingsImportSource = uiSettingsImportSource;
    this.uiSettingsImportStatus = uiSettingsImportStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsImportMusicConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsImportMusicConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for the root's layout params and
    // returns the layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.ui_settings__import_music_confirm, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsImportMusicConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed; if
      // only the status TextView is absent, the message names ui_settings__import_status.
      id = R.id.ui_settings__import;
      Button uiSettingsImport = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImport == null) {
        break missingId;
      }

      id = R.id.ui_settings__import_source;
      ListView uiSettingsImportSource = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportSource == null) {
        break missingId;
      }

      id = R.id.ui_settings__import_status;
      TextView uiSettingsImportStatus = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsImportStatus == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout and runs only after all three lookups have
      // succeeded.
      return new UiSettingsImportMusicConfirmBinding((LinearLayout) rootView, uiSettingsImport,
          uiSettingsImportSource, uiSettingsImportStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
