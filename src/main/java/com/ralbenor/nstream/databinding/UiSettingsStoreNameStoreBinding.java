/*
 * Inflates the ui_settings__store_name_store layout, or binds an existing tree of it, and exposes
 * its RelativeLayout root with an EditText and a Button as final fields. bind checks both views
 * before the private constructor runs, so every instance carries both references.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsStoreNameStoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etStoreName;

  @NonNull
  public final Button uiSettingsNextBtn;

  private UiSettingsStoreNameStoreBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etStoreName, @NonNull Button uiSettingsNextBtn) {
    this.rootView = rootView;
    this.etStoreName = etStoreName;
    this.uiSettingsNextBtn = uiSettingsNextBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsStoreNameStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root receives no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsStoreNameStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so that the returned view is this layout's root, not the
    // parent, which keeps the RelativeLayout cast in bind valid.
    View root = inflater.inflate(R.layout.ui_settings__store_name_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsStoreNameStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.etStoreName;
      EditText etStoreName = ViewBindings.findChildViewById(rootView, id);
      if (etStoreName == null) {
        break missingId;
      }

      // Reached only once etStoreName was found, so if both views are missing the exception names
      // etStoreName.
      id = R.id.ui_settings__next_btn;
      Button uiSettingsNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsNextBtn == null) {
        break missingId;
      }

      // Requires the layout's top element to be a RelativeLayout, the type getRoot returns.
      return new UiSettingsStoreNameStoreBinding((RelativeLayout) rootView, etStoreName,
          uiSettingsNextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
