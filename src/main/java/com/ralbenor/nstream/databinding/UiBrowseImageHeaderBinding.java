/*
 * Wraps an inflated image header layout and holds typed references to its image, label,
 * explicit-lyrics icon and nine debounced buttons, so callers reach them without repeated lookups.
 * Either inflate overload inflates the layout and hands the root to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent. bind can also
 * be called directly on a view inflated elsewhere. Every reference is resolved once and stored in
 * a final field, so the binding reflects the view tree only as it was when bound.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;

public final class UiBrowseImageHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as uiBrowseImageHeader, since both come from the
   * one root view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, exposed under its layout id rather than found by a child lookup.
   */
  @NonNull
  public final LinearLayout uiBrowseImageHeader;

  /**
   * Each DebouncedImageButton field is found by id below the root, and bind builds no binding
   * unless all nine are present, so none of them is ever null here.
   */
  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderBalanceButton;

  @NonNull
  public final ImageView uiBrowseImageHeaderExplicitLyricsIcon;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderFavouriteButton;

  @NonNull
  public final ImageView uiBrowseImageHeaderImage;

  @NonNull
  public final TextView uiBrowseImageHeaderLabel;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderOptionsButton;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderPlayButton;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderRipErrorsButton;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderRoviButton;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderShareButton;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderSpotifyButton;

  @NonNull
  public final DebouncedImageButton uiBrowseImageHeaderTidalButton;

  /**
   * Private, so instances come only from bind, which has already checked every child for null
   * before calling it.
   */
  private UiBrowseImageHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout uiBrowseImageHeader,
      @NonNull DebouncedImageButton uiBrowseImageHeaderBalanceButton,
      @NonNull ImageView uiBrowseImageHeaderExplicitLyricsIcon,
      @NonNull DebouncedImageButton uiBrowseImageHeaderFavouriteButton,
      @NonNull ImageView uiBrowseImageHeaderImage, @NonNull TextView uiBrowseImageHeaderLabel,
      @NonNull DebouncedImageButton uiBrowseImageHeaderOptionsButton,
      @NonNull DebouncedImageButton uiBrowseImageHeaderPlayButton,
      @NonNull DebouncedImageButton uiBrowseImageHeaderRipErrorsButton,
      @NonNull DebouncedImageButton uiBrowseImageHeaderRoviButton,
      @NonNull DebouncedImageButton uiBrowseImageHeaderShareButton,
      @NonNull DebouncedImageButton uiBrowseImageHeaderSpotifyButton,
      @NonNull DebouncedImageButton uiBrowseImageHeaderTidalButton) {
    this.rootView = rootView;
    this.uiBrowseImageHeader = uiBrowseImageHeader;
    this.uiBrowseImageHeaderBalanceButton = uiBrowseImageHeaderBalanceButton;
    this.uiBrowseImageHeaderExplicitLyricsIcon = uiBrowseImageHeaderExplicitLyricsIcon;
    this.uiBrowseImageHeaderFavouriteButton = uiBrowseImageHeaderFavouriteButton;
    this.uiBrowseImageHeaderImage = uiBrowseImageHeaderImage;
    this.uiBrowseImageHeaderLabel = uiBrowseImageHeaderLabel;
    this.uiBrowseImageHeaderOptionsButton = uiBrowseImageHeaderOptionsButton;
    this.uiBrowseImageHeaderPlayButton = uiBrowseImageHeaderPlayButton;
    this.uiBrowseImageHeaderRipErrorsButton = uiBrowseImageHeaderRipErrorsButton;
    this.uiBrowseImageHeaderRoviButton = uiBrowseImageHeaderRoviButton;
    this.uiBrowseImageHeaderShareButton = uiBrowseImageHeaderShareButton;
    this.uiBrowseImageHeaderSpotifyButton = uiBrowseImageHeaderSpotifyButton;
    this.uiBrowseImageHeaderTidalButton = uiBrowseImageHeaderTidalButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static UiBrowseImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and the parent, when given, only supplies
    // layout params; attaching is done below with addView so that bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.ui_browse__image_header, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseImageHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception
    // below; the return inside the block is the only way to get a result.
    missingId: {
      // The root must be a LinearLayout, or this cast throws ClassCastException before any child
      // lookup runs.
      LinearLayout uiBrowseImageHeader = (LinearLayout) rootView;

      id = R.id.ui_browse__image_header_balance_button;
      // findChildViewById returns null when no view with this id exists below the root.
      DebouncedImageButton uiBrowseImageHeaderBalanceButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderBalanceButton == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both this icon and the label were absent, only the
      // icon's id would be reported.
      id = R.id.ui_browse__image_header_explicit_lyrics_icon;
      ImageView uiBrowseImageHeaderExplicitLyricsIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderExplicitLyricsIcon == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_favourite_button;
      DebouncedImageButton uiBrowseImageHeaderFavouriteButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderFavouriteButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_image;
      ImageView uiBrowseImageHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderImage == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_label;
      TextView uiBrowseImageHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderLabel == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_options_button;
      DebouncedImageButton uiBrowseImageHeaderOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderOptionsButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_play_button;
      DebouncedImageButton uiBrowseImageHeaderPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderPlayButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_rip_errors_button;
      DebouncedImageButton uiBrowseImageHeaderRipErrorsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderRipErrorsButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_rovi_button;
      DebouncedImageButton uiBrowseImageHeaderRoviButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderRoviButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_share_button;
      DebouncedImageButton uiBrowseImageHeaderShareButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderShareButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_spotify_button;
      DebouncedImageButton uiBrowseImageHeaderSpotifyButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderSpotifyButton == null) {
        break missingId;
      }

      id = R.id.ui_browse__image_header_tidal_button;
      DebouncedImageButton uiBrowseImageHeaderTidalButton = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseImageHeaderTidalButton == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeeded; the root is passed twice, once as
      // the binding's root and once as the header layout.
      return new UiBrowseImageHeaderBinding((LinearLayout) rootView, uiBrowseImageHeader,
          uiBrowseImageHeaderBalanceButton, uiBrowseImageHeaderExplicitLyricsIcon,
          uiBrowseImageHeaderFavouriteButton, uiBrowseImageHeaderImage, uiBrowseImageHeaderLabel,
          uiBrowseImageHeaderOptionsButton, uiBrowseImageHeaderPlayButton,
          uiBrowseImageHeaderRipErrorsButton, uiBrowseImageHeaderRoviButton,
          uiBrowseImageHeaderShareButton, uiBrowseImageHeaderSpotifyButton,
          uiBrowseImageHeaderTidalButton);
    }
    // getResourceName gives the full name in package:type/entry form, so for a missing favourite
    // button the message ends with :id/ui_browse__image_header_favourite_button.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked exception, so callers of bind need no throws
    // clause but fail at once when the layout and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
