/*
 * Binds the ui_nowplaying__cell layout. inflate builds the view tree and passes its root to bind,
 * which finds an ImageView and two TextViews by id. The root must be a LinearLayout, and it fills
 * both rootView and uiNowplayingCell. A missing child makes bind throw a NullPointerException
 * naming its id.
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

public final class UiNowplayingCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  /**
   * Same object as rootView; bind fills it from the cast root rather than from a lookup, so no id
   * check applies to it.
   */
  @NonNull
  public final LinearLayout uiNowplayingCell;

  private UiNowplayingCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView label1, @NonNull TextView label2,
      @NonNull LinearLayout uiNowplayingCell) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.label1 = label1;
    this.label2 = label2;
    this.uiNowplayingCell = uiNowplayingCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, goes to bind. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.ui_nowplaying__cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingCellBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // Lookups run in the order imageView, label1, label2. The first view not found leaves its id
    // in id and ends the block, and the views after it are not searched.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      return new UiNowplayingCellBinding((LinearLayout) rootView, imageView, label1, label2,
          (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
