/*
 * Binds the settings activity layout. inflate builds R.layout.ui_settings__activity, and bind
 * requires two children, the LinearLayout uiSettingsContent and the Toolbar uiSettingsToolbar,
 * under a RelativeLayout root that getRoot returns. A missing child ends binding with a
 * NullPointerException naming its ID, with the content checked first.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout uiSettingsContent;

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar. The lookup result is cast to this
   * class on assignment, so a view of another class under this ID fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final Toolbar uiSettingsToolbar;

  private UiSettingsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout uiSettingsContent, @NonNull Toolbar uiSettingsToolbar) {
    this.rootView = rootView;
    this.uiSettingsContent = uiSettingsContent;
    this.uiSettingsToolbar = uiSettingsToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here. The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_settings__activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view.
    int id;
    missingId: {
      id = R.id.ui_settings__content;
      LinearLayout uiSettingsContent = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsContent == null) {
        break missingId;
      }

      id = R.id.ui_settings__toolbar;
      Toolbar uiSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsToolbar == null) {
        break missingId;
      }

      // If both children are found but the root is not a RelativeLayout, this cast throws
      // ClassCastException instead of the missing-ID exception.
      return new UiSettingsActivityBinding((RelativeLayout) rootView, uiSettingsContent,
          uiSettingsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
