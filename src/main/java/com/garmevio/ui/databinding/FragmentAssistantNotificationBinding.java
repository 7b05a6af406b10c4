/*
 * Gives typed access to the eight required views of the fragment_assistant_notification layout,
 * all found as descendants of its ConstraintLayout root. Both inflate overloads end in bind, which
 * checks the views one at a time in declaration order and stops at the first absent one. A missing
 * view makes bind throw NullPointerException with that view's resource name. A layout edit that
 * drops or renames one of these ids therefore fails at bind time, not later when the field is
 * used.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentAssistantNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activateText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView tapText;

  @NonNull
  public final TextView title;

  private FragmentAssistantNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activateText, @NonNull ImageButton backButton,
      @NonNull TextView notificationText, @NonNull Button okButton, @NonNull TextView okText,
      @NonNull TextView startText, @NonNull TextView tapText, @NonNull TextView title) {
    this.rootView = rootView;
    this.activateText = activateText;
    this.backButton = backButton;
    this.notificationText = notificationText;
    this.okButton = okButton;
    this.okText = okText;
    this.startText = startText;
    this.tapText = tapText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssistantNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssistantNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards. Layout params still come from the
    // parent. A null parent is accepted only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_assistant_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssistantNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each check overwrites id before its lookup. If, say, okButton and okText are both missing,
    // the break happens at okButton and only that name appears in the message.
    missingId: {
      id = R.id.activate_text;
      TextView activateText = ViewBindings.findChildViewById(rootView, id);
      if (activateText == null) {
        break missingId;
      }

      id = R.id.back_button;
      // findChildViewById searches the root's descendants, so a view with this id at any depth is
      // accepted.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.ok_text;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.tap_text;
      TextView tapText = ViewBindings.findChildViewById(rootView, id);
      if (tapText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be the ConstraintLayout declared as the layout root; otherwise the cast
      // fails.
      return new FragmentAssistantNotificationBinding((ConstraintLayout) rootView, activateText,
          backButton, notificationText, okButton, okText, startText, tapText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
