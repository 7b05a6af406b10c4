/*
 * Binds the views of the privacy layout to typed fields so callers can reach them without repeated
 * ID lookups. A caller either calls inflate, which builds R.layout.ui_privacy and hands the new
 * root to bind, or calls bind on a view tree it already has. bind finds six required children and
 * fails with a NullPointerException naming the first one it cannot find. The binding only holds
 * references fixed at construction, and getRoot returns the ConstraintLayout at the top of the
 * tree.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.roviosui.RoviLinkLabel;

public final class UiPrivacyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView privacyLogo;

  @NonNull
  public final RoviLinkLabel privacyMessage;

  @NonNull
  public final TextView privacyMessageFullText;

  @NonNull
  public final ScrollView privacyMessageScrollView;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final Button privateButton;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private UiPrivacyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView privacyLogo,
      @NonNull RoviLinkLabel privacyMessage, @NonNull TextView privacyMessageFullText,
      @NonNull ScrollView privacyMessageScrollView, @NonNull TextView privacyTitle,
      @NonNull Button privateButton) {
    this.rootView = rootView;
    this.privacyLogo = privacyLogo;
    this.privacyMessage = privacyMessage;
    this.privacyMessageFullText = privacyMessageFullText;
    this.privacyMessageScrollView = privacyMessageScrollView;
    this.privacyTitle = privacyTitle;
    this.privateButton = privateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the new root detached, and the root's layout_ attributes
    // from the XML get no layout params, since there is no parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params.
    // Attaching is done below so that bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.ui_privacy, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPrivacyBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view.
    int id;
    missingId: {
      id = R.id.privacy_logo;
      // The checks run in field order, so if the logo and the title are both absent, the message
      // names privacy_logo only.
      ImageView privacyLogo = ViewBindings.findChildViewById(rootView, id);
      if (privacyLogo == null) {
        break missingId;
      }

      id = R.id.privacy_message;
      // The generic lookup result is cast to RoviLinkLabel on assignment, so a view of another
      // class under this ID fails with ClassCastException rather than the missing-ID error.
      RoviLinkLabel privacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessage == null) {
        break missingId;
      }

      id = R.id.privacy_message_full_text;
      TextView privacyMessageFullText = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessageFullText == null) {
        break missingId;
      }

      id = R.id.privacy_message_scroll_view;
      ScrollView privacyMessageScrollView = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessageScrollView == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.private_button;
      Button privateButton = ViewBindings.findChildViewById(rootView, id);
      if (privateButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all six lookups have passed.
      return new UiPrivacyBinding((ConstraintLayout) rootView, privacyLogo, privacyMessage,
          privacyMessageFullText, privacyMessageScrollView, privacyTitle, privateButton);
    }
    // The name has the form package:id/entry, for example
    // "com.ralbenor.nstream:id/privacy_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
