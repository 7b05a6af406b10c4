/*
 * Binds the ui_home__info_item layout, a LinearLayout with two text labels, to typed fields. The
 * inflate overloads inflate the layout and hand the root to bind. bind casts the root, looks up
 * label 1 and then label 2 by ID, and throws naming the first one missing. The root is exposed
 * twice, as rootView and uiHomeInfoItem.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiHomeInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout uiHomeInfoItem;

  @NonNull
  public final TextView uiHomeInfoItemLabel1;

  @NonNull
  public final TextView uiHomeInfoItemLabel2;

  /**
   * Private so that instances come only from bind, after both labels were found.
   */
  private UiHomeInfoItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout uiHomeInfoItem,
      @NonNull TextView uiHomeInfoItemLabel1, @NonNull TextView uiHomeInfoItemLabel2) {
    this.rootView = rootView;
    this.uiHomeInfoItem = uiHomeInfoItem;
    this.uiHomeInfoItemLabel1 = uiHomeInfoItemLabel1;
    this.uiHomeInfoItemLabel2 = uiHomeInfoItemLabel2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomeInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attachToRoot stays false; attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.ui_home__info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeInfoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before id is ever set.
      LinearLayout uiHomeInfoItem = (LinearLayout) rootView;

      // findChildViewById skips the root, so these IDs must sit on descendants.
      id = R.id.ui_home__info_item_label_1;
      TextView uiHomeInfoItemLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeInfoItemLabel1 == null) {
        break missingId;
      }

      id = R.id.ui_home__info_item_label_2;
      TextView uiHomeInfoItemLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeInfoItemLabel2 == null) {
        break missingId;
      }

      // The same root object fills both rootView and uiHomeInfoItem.
      return new UiHomeInfoItemBinding((LinearLayout) rootView, uiHomeInfoItem,
          uiHomeInfoItemLabel1, uiHomeInfoItemLabel2);
    }
    // Only a failed label lookup reaches this point, so id always holds one of the two label IDs
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
