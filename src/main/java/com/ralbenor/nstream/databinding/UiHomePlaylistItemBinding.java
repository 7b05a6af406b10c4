/*
 * Wraps the playlist row layout R.layout.ui_home__playlist_item in typed references to its
 * disclosure image and two labels, so row code can set text and images without repeated id
 * lookups. inflate builds the view tree and hands its root to bind, which either returns a
 * complete binding or throws if any child is absent. Callers that already hold an inflated row can
 * call bind directly.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiHomePlaylistItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView uiHomeListItem1Disclosure;

  @NonNull
  public final TextView uiHomeListItem1Label1;

  @NonNull
  public final TextView uiHomeListItem1Label2;

  @NonNull
  public final RelativeLayout uiHomePlaylistItem;

  private UiHomePlaylistItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uiHomeListItem1Disclosure, @NonNull TextView uiHomeListItem1Label1,
      @NonNull TextView uiHomeListItem1Label2, @NonNull RelativeLayout uiHomePlaylistItem) {
    this.rootView = rootView;
    this.uiHomeListItem1Disclosure = uiHomeListItem1Disclosure;
    this.uiHomeListItem1Label1 = uiHomeListItem1Label1;
    this.uiHomeListItem1Label2 = uiHomeListItem1Label2;
    this.uiHomePlaylistItem = uiHomePlaylistItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomePlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomePlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it; attaching is
    // always done separately below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_home__playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomePlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block lets the message below
    // name the missing view; lookups run in field order and the first absent one is reported.
    missingId: {
      id = R.id.ui_home__list_item_1_disclosure;
      ImageView uiHomeListItem1Disclosure = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeListItem1Disclosure == null) {
        break missingId;
      }

      id = R.id.ui_home__list_item_1_label_1;
      TextView uiHomeListItem1Label1 = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeListItem1Label1 == null) {
        break missingId;
      }

      id = R.id.ui_home__list_item_1_label_2;
      TextView uiHomeListItem1Label2 = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeListItem1Label2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout; uiHomePlaylistItem
      // and getRoot() are the same object.
      RelativeLayout uiHomePlaylistItem = (RelativeLayout) rootView;

      return new UiHomePlaylistItemBinding((RelativeLayout) rootView, uiHomeListItem1Disclosure,
          uiHomeListItem1Label1, uiHomeListItem1Label2, uiHomePlaylistItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
