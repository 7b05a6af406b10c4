/*
 * Binds the ui_spotify_help layout, a ConstraintLayout holding an image, two buttons and a message
 * text, to typed final fields. inflate builds the layout and calls bind. bind looks up the four
 * children in order and either returns a complete binding or throws naming the first absent id.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSpotifyHelpBinding implements ViewBinding {
  /**
   * The root is not looked up by id; bind receives it and casts it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button uiSpotifyDownloadOpen;

  @NonNull
  public final Button uiSpotifyLearnMore;

  @NonNull
  public final TextView uiSpotifyMessage;

  private UiSpotifyHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull Button uiSpotifyDownloadOpen, @NonNull Button uiSpotifyLearnMore,
      @NonNull TextView uiSpotifyMessage) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.uiSpotifyDownloadOpen = uiSpotifyDownloadOpen;
    this.uiSpotifyLearnMore = uiSpotifyLearnMore;
    this.uiSpotifyMessage = uiSpotifyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSpotifyHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSpotifyHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so the returned view is the layout root; a
    // given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.ui_spotify_help, parent, false);
    // Attaching happens only on request, and then parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSpotifyHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Setting id before each lookup makes the break report the exact missing view. For example, if
    // ui_spotify_learn_more is absent, the exception names it and ui_spotify_message is never
    // searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ui_spotify_download_open;
      Button uiSpotifyDownloadOpen = ViewBindings.findChildViewById(rootView, R.id.ui_spotify_download_open);
      if (uiSpotifyDownloadOpen == null) {
        break missingId;
      }

      id = R.id.ui_spotify_learn_more;
      Button uiSpotifyLearnMore = ViewBindings.findChildViewById(rootView, R.id.ui_spotify_learn_more);
      if (uiSpotifyLearnMore == null) {
        break missingId;
      }

      id = R.id.ui_spotify_message;
      TextView uiSpotifyMessage = ViewBindings.findChildViewById(rootView, R.id.ui_spotify_message);
      if (uiSpotifyMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new UiSpotifyHelpBinding((ConstraintLayout) rootView, imageView, uiSpotifyDownloadOpen,
          uiSpotifyLearnMore, uiSpotifyMessage);
    }
    // getResourceName converts the int id into a package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
