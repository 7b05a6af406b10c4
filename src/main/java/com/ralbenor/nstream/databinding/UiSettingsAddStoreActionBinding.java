/*
 * Holds the views of a settings action panel under a RelativeLayout root: two buttons, a header
 * text, a message text and a progress bar, each found once. Either inflate method builds the
 * layout and hands its root to bind, or a caller passes an existing view to bind directly. bind
 * checks the five children in turn and either returns a full binding or throws, naming the first
 * absent one.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsAddStoreActionBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind casts the supplied view to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button uiSettingsAddStoreActionButton;

  @NonNull
  public final Button uiSettingsAddStoreActionButton2;

  @NonNull
  public final TextView uiSettingsAddStoreActionHeader;

  @NonNull
  public final TextView uiSettingsAddStoreActionMessage;

  @NonNull
  public final ProgressBar waiting;

  private UiSettingsAddStoreActionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button uiSettingsAddStoreActionButton, @NonNull Button uiSettingsAddStoreActionButton2,
      @NonNull TextView uiSettingsAddStoreActionHeader,
      @NonNull TextView uiSettingsAddStoreActionMessage, @NonNull ProgressBar waiting) {
    this.rootView = rootView;
    this.uiSettingsAddStoreActionButton = uiSettingsAddStoreActionButton;
    this.uiSettingsAddStoreActionButton2 = uiSettingsAddStoreActionButton2;
    this.uiSettingsAddStoreActionHeader = uiSettingsAddStoreActionHeader;
    this.uiSettingsAddStoreActionMessage = uiSettingsAddStoreActionMessage;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsAddStoreActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which leaves the caller to place
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsAddStoreActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflating with attachment
    // would return parent instead of the layout's root, and bind must see the root; parent still
    // supplies layout params. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.ui_settings__add_store_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsAddStoreActionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // With button_2 absent, the first button is found, the search stops at
    // R.id.ui_settings__add_store_action_button_2, and the header, message and waiting views are
    // never looked up.
    missingId: {
      id = R.id.ui_settings__add_store_action_button;
      Button uiSettingsAddStoreActionButton = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreActionButton == null) {
        break missingId;
      }

      id = R.id.ui_settings__add_store_action_button_2;
      Button uiSettingsAddStoreActionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreActionButton2 == null) {
        break missingId;
      }

      id = R.id.ui_settings__add_store_action_header;
      TextView uiSettingsAddStoreActionHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreActionHeader == null) {
        break missingId;
      }

      id = R.id.ui_settings__add_store_action_message;
      TextView uiSettingsAddStoreActionMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreActionMessage == null) {
        break missingId;
      }

      // The add-store list binding looks up this same id; each binding searches only under its own
      // root, so the shared id does not cross between them.
      id = R.id.waiting;
      ProgressBar waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      return new UiSettingsAddStoreActionBinding((RelativeLayout) rootView,
          uiSettingsAddStoreActionButton, uiSettingsAddStoreActionButton2,
          uiSettingsAddStoreActionHeader, uiSettingsAddStoreActionMessage, waiting);
    }
    // Turns the failed id into its full resource name, so the exception names the view instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
