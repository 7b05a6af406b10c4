/*
 * Binds the room list row layout to typed fields, so callers reach its child views without
 * repeated id lookups. Callers either call inflate, which builds the view tree from
 * R.layout.recyclerviewholder_room and passes it to bind, or call bind directly on a tree that
 * already exists. bind looks up every child by id and throws a NullPointerException naming the
 * first required id it cannot find. Otherwise it hands all views to the private constructor. Every
 * instance therefore holds the seven required views non-null, while the two guidelines and the
 * divider may be null.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class RecyclerviewholderRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline guidelineBottom;

  @Nullable
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageviewBackground;

  @NonNull
  public final TextView uiRoomsAddress;

  /**
   * May be null because bind stores whatever the lookup returns, so check it before use, unlike
   * the required views below.
   */
  @Nullable
  public final View uiRoomsDivider;

  @NonNull
  public final ImageView uiRoomsManualButton;

  @NonNull
  public final ImageView uiRoomsProductIcon;

  @NonNull
  public final TextView uiRoomsTitle;

  @NonNull
  public final ImageView uiRoomsUpdateAvailable;

  @NonNull
  public final ProgressBar uiRoomsWaiting;

  /**
   * Private, so bind is the only way to create an instance, and every argument marked NonNull has
   * already passed its null check there.
   */
  private RecyclerviewholderRoomBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guidelineBottom, @Nullable Guideline guidelineTop,
      @NonNull ImageView imageviewBackground, @NonNull TextView uiRoomsAddress,
      @Nullable View uiRoomsDivider, @NonNull ImageView uiRoomsManualButton,
      @NonNull ImageView uiRoomsProductIcon, @NonNull TextView uiRoomsTitle,
      @NonNull ImageView uiRoomsUpdateAvailable, @NonNull ProgressBar uiRoomsWaiting) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.imageviewBackground = imageviewBackground;
    this.uiRoomsAddress = uiRoomsAddress;
    this.uiRoomsDivider = uiRoomsDivider;
    this.uiRoomsManualButton = uiRoomsManualButton;
    this.uiRoomsProductIcon = uiRoomsProductIcon;
    this.uiRoomsTitle = uiRoomsTitle;
    this.uiRoomsUpdateAvailable = uiRoomsUpdateAvailable;
    this.uiRoomsWaiting = uiRoomsWaiting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewholderRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because it goes straight to addView. The
   * inflater is always told not to attach, so a given parent only supplies layout parameters, and
   * the single attach happens here before binding.
   */
  @NonNull
  public static RecyclerviewholderRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recyclerviewholder_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order. The labelled block lets any required lookup that
   * returns null skip the constructor, leaving id set to the view that was missing.
   */
  @NonNull
  public static RecyclerviewholderRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Guidelines and divider are optional in this layout
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, R.id.guideline_bottom);

      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, R.id.guideline_top);

      ImageView imageviewBackground = ViewBindings.findChildViewById(rootView, R.id.imageview_background);
      if (imageviewBackground == null) {
        id = R.id.imageview_background;
        break missingId;
      }

      TextView uiRoomsAddress = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__address);
      if (uiRoomsAddress == null) {
        id = R.id.ui_rooms__address;
        break missingId;
      }

      View uiRoomsDivider = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__divider);

      ImageView uiRoomsManualButton = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__manual_button);
      if (uiRoomsManualButton == null) {
        id = R.id.ui_rooms__manual_button;
        break missingId;
      }

      ImageView uiRoomsProductIcon = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__product_icon);
      if (uiRoomsProductIcon == null) {
        id = R.id.ui_rooms__product_icon;
        break missingId;
      }

      TextView uiRoomsTitle = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__title);
      if (uiRoomsTitle == null) {
        id = R.id.ui_rooms__title;
        break missingId;
      }

      ImageView uiRoomsUpdateAvailable = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__update_available);
      if (uiRoomsUpdateAvailable == null) {
        id = R.id.ui_rooms__update_available;
        break missingId;
      }

      ProgressBar uiRoomsWaiting = ViewBindings.findChildViewById(rootView, R.id.ui_rooms__waiting);
      if (uiRoomsWaiting == null) {
        id = R.id.ui_rooms__waiting;
        break missingId;
      }

      // Reached only when all seven required views were found. The cast requires the root to be a
      // ConstraintLayout; any other root type fails here with ClassCastException instead of the
      // missing-view error.
      return new RecyclerviewholderRoomBinding((ConstraintLayout) rootView, guidelineBottom,
          guidelineTop, imageviewBackground, uiRoomsAddress, uiRoomsDivider, uiRoomsManualButton,
          uiRoomsProductIcon, uiRoomsTitle, uiRoomsUpdateAvailable, uiRoomsWaiting);
    }
    // Only reached through a break, so id holds the first missing required id in lookup order. For
    // example, if both the title and the progress bar are absent, the message names
    // ui_rooms__title, because the title is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
