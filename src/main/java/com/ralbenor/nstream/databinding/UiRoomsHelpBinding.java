/*
 * Binds the rooms help layout. inflate builds R.layout.ui_rooms__help, and bind looks up its
 * children and keeps the ConstraintLayout root for getRoot. Fifteen children are required and are
 * checked in a fixed order, so the first absent one is named in the NullPointerException. The
 * three Guideline children are looked up without a check and may be left null, so callers must
 * test those three fields before use, while the rest can be read directly.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralbenor.nstream.R;

public final class UiRoomsHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRoomsNetworkscan;

  @NonNull
  public final Button btnRoomsSearch;

  /**
   * May be null: bind stores whatever the lookup returns for R.id.guideline and never fails on it,
   * so read it only after a null check.
   */
  @Nullable
  public final Guideline guideline;

  /**
   * Nullable for the same reason as guideline. The constructor accepts null for all three
   * guideline fields.
   */
  @Nullable
  public final Guideline guidelineLeft;

  @Nullable
  public final Guideline guidelineRight;

  @NonNull
  public final MaterialCardView headerCard;

  @NonNull
  public final MaterialCardView headphonesCard;

  @NonNull
  public final MaterialCardView streamersCard;

  /**
   * Found by ID like the cards, through findViewById on each child of the root, so it may sit at
   * any depth below rootView rather than directly under it.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshRoomsFrag;

  @NonNull
  public final ImageView uiRoomsHelpIcon;

  @NonNull
  public final TextView uiRoomsHelpSubtitle;

  @NonNull
  public final TextView uiRoomsHelpText;

  @NonNull
  public final TextView uiRoomsHelpTextHeadphones;

  @NonNull
  public final TextView uiRoomsHelpTextHeadphonesTitle;

  @NonNull
  public final TextView uiRoomsHelpTextStreamersTitle;

  @NonNull
  public final TextView uiRoomsHelpTitle;

  @NonNull
  public final TextView uiRoomsHelpTitleOld;

  @NonNull
  public final Button uiRoomsSupportButton;

  /**
   * Three of the eighteen view parameters accept null, matching the three guideline lookups in
   * bind that have no null check.
   */
  private UiRoomsHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRoomsNetworkscan, @NonNull Button btnRoomsSearch,
      @Nullable Guideline guideline, @Nullable Guideline guidelineLeft,
      @Nullable Guideline guidelineRight, @NonNull MaterialCardView headerCard,
      @NonNull MaterialCardView headphonesCard, @NonNull MaterialCardView streamersCard,
      @NonNull SwipeRefreshLayout swiperefreshRoomsFrag, @NonNull ImageView uiRoomsHelpIcon,
      @NonNull TextView uiRoomsHelpSubtitle, @NonNull TextView uiRoomsHelpText,
      @NonNull TextView uiRoomsHelpTextHeadphones,
      @NonNull TextView uiRoomsHelpTextHeadphonesTitle,
      @NonNull TextView uiRoomsHelpTextStreamersTitle, @NonNull TextView uiRoomsHelpTitle,
      @NonNull TextView uiRoomsHelpTitleOld, @NonNull Button uiRoomsSupportButton) {
    this.rootView = rootView;
    this.btnRoomsNetworkscan = btnRoomsNetworkscan;
    this.btnRoomsSearch = btnRoomsSearch;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.headerCard = headerCard;
    this.headphonesCard = headphonesCard;
    this.streamersCard = streamersCard;
    this.swiperefreshRoomsFrag = swiperefreshRoomsFrag;
    this.uiRoomsHelpIcon = uiRoomsHelpIcon;
    this.uiRoomsHelpSubtitle = uiRoomsHelpSubtitle;
    this.uiRoomsHelpText = uiRoomsHelpText;
    this.uiRoomsHelpTextHeadphones = uiRoomsHelpTextHeadphones;
    this.uiRoomsHelpTextHeadphonesTitle = uiRoomsHelpTextHeadphonesTitle;
    this.uiRoomsHelpTextStreamersTitle = uiRoomsHelpTextStreamersTitle;
    this.uiRoomsHelpTitle = uiRoomsHelpTitle;
    this.uiRoomsHelpTitleOld = uiRoomsHelpTitleOld;
    this.uiRoomsSupportButton = uiRoomsSupportButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, so callers get the root without a cast.
    return rootView;
  }

  @NonNull
  public static UiRoomsHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiRoomsHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. When attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ui_rooms__help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiRoomsHelpBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view; the guidelines are optional.
    int id;
    missingId: {
      id = R.id.btn_rooms_networkscan;
      Button btnRoomsNetworkscan = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomsNetworkscan == null) {
        break missingId;
      }

      id = R.id.btn_rooms_search;
      Button btnRoomsSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnRoomsSearch == null) {
        break missingId;
      }

      // There is no id assignment and no break, so a missing guideline is stored as null and can
      // never become the ID named in the exception.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, R.id.guidelineLeft);

      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, R.id.guidelineRight);

      id = R.id.header_card;
      MaterialCardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.headphones_card;
      MaterialCardView headphonesCard = ViewBindings.findChildViewById(rootView, id);
      if (headphonesCard == null) {
        break missingId;
      }

      id = R.id.streamers_card;
      MaterialCardView streamersCard = ViewBindings.findChildViewById(rootView, id);
      if (streamersCard == null) {
        break missingId;
      }

      // If all three cards are present but this layout is absent, id holds
      // R.id.swiperefresh_rooms_frag, the exception names it, and the lookups after it never run.
      id = R.id.swiperefresh_rooms_frag;
      SwipeRefreshLayout swiperefreshRoomsFrag = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshRoomsFrag == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_icon;
      ImageView uiRoomsHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpIcon == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_subtitle;
      TextView uiRoomsHelpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpSubtitle == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_text;
      TextView uiRoomsHelpText = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpText == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_text_headphones;
      TextView uiRoomsHelpTextHeadphones = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpTextHeadphones == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_text_headphones_title;
      TextView uiRoomsHelpTextHeadphonesTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpTextHeadphonesTitle == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_text_streamers_title;
      TextView uiRoomsHelpTextStreamersTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpTextStreamersTitle == null) {
        break missingId;
      }

      id = R.id.ui_rooms__help_title;
      TextView uiRoomsHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpTitle == null) {
        break missingId;
      }

      // Required like every other TextView here: the layout must still contain this ID, or bind
      // throws before returning.
      id = R.id.ui_rooms__help_title_old;
      TextView uiRoomsHelpTitleOld = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsHelpTitleOld == null) {
        break missingId;
      }

      id = R.id.ui_rooms__support_button;
      Button uiRoomsSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (uiRoomsSupportButton == null) {
        break missingId;
      }

      // The arguments follow the field order. The cast requires a ConstraintLayout root and throws
      // ClassCastException otherwise, after all the checks have passed.
      return new UiRoomsHelpBinding((ConstraintLayout) rootView, btnRoomsNetworkscan, btnRoomsSearch,
          guideline, guidelineLeft, guidelineRight, headerCard, headphonesCard, streamersCard,
          swiperefreshRoomsFrag, uiRoomsHelpIcon, uiRoomsHelpSubtitle, uiRoomsHelpText,
          uiRoomsHelpTextHeadphones, uiRoomsHelpTextHeadphonesTitle, uiRoomsHelpTextStreamersTitle,
          uiRoomsHelpTitle, uiRoomsHelpTitleOld, uiRoomsSupportButton);
    }
    // id holds the last required ID assigned before the break. For example, it is
    // "com.ralbenor.nstream:id/header_card" when the header card is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so the first failing required lookup, in the order above, decides
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
