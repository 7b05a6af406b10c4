/*
 * Inflates the ui_settings__view_drives layout, or binds an existing tree of it, and exposes its
 * LinearLayout root with a Button, a ListView, a ProgressBar and two TextViews as final fields.
 * All lookups happen in bind before the private constructor runs, so every field is non-null in
 * any instance. The ListView and ProgressBar are plain references: filling the list or toggling
 * the bar is left to the code that holds this binding.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsViewDrivesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ListView lvStoresList;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvDrivesTitle;

  @NonNull
  public final TextView tvSubtitle;

  private UiSettingsViewDrivesBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ListView lvStoresList, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvDrivesTitle, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.button = button;
    this.lvStoresList = lvStoresList;
    this.pbLoading = pbLoading;
    this.tvDrivesTitle = tvDrivesTitle;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsViewDrivesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsViewDrivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false. The parent only informs the
    // layout parameters here.
    View root = inflater.inflate(R.layout.ui_settings__view_drives, parent, false);
    if (attachToParent) {
      // An attachToParent of true with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsViewDrivesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.lvStoresList;
      ListView lvStoresList = ViewBindings.findChildViewById(rootView, id);
      if (lvStoresList == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvDrivesTitle;
      TextView tvDrivesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivesTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new UiSettingsViewDrivesBinding((LinearLayout) rootView, button, lvStoresList,
          pbLoading, tvDrivesTitle, tvSubtitle);
    }
    // Given the lookup order button, lvStoresList, pbLoading, tvDrivesTitle, tvSubtitle, a layout
    // missing both titles reports only tvDrivesTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
