/*
 * Binds a list cell layout made of a RelativeLayout root, two images, two labels, a
 * DebouncedImageButton for options and two FrameLayout padding views. inflate builds the tree and
 * passes it to bind. bind checks all seven children in declaration order and throws for the first
 * one missing. A returned binding therefore holds every view non-null, and uiBrowseCellList and
 * getRoot give the same root.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;

public final class UiBrowseCellListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView disclosureImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  /**
   * The lookup result is assigned as a DebouncedImageButton, so another view class under
   * optionsButton fails with ClassCastException.
   */
  @NonNull
  public final DebouncedImageButton optionsButton;

  /**
   * Required just like the visible views, so a layout without padding1 or padding2 makes bind
   * throw.
   */
  @NonNull
  public final FrameLayout padding1;

  @NonNull
  public final FrameLayout padding2;

  /**
   * Same object as rootView, set from the cast root in bind.
   */
  @NonNull
  public final RelativeLayout uiBrowseCellList;

  private UiBrowseCellListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView disclosureImageView, @NonNull ImageView imageView, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull DebouncedImageButton optionsButton,
      @NonNull FrameLayout padding1, @NonNull FrameLayout padding2,
      @NonNull RelativeLayout uiBrowseCellList) {
    this.rootView = rootView;
    this.disclosureImageView = disclosureImageView;
    this.imageView = imageView;
    this.label1 = label1;
    this.label2 = label2;
    this.optionsButton = optionsButton;
    this.padding1 = padding1;
    this.padding2 = padding2;
    this.uiBrowseCellList = uiBrowseCellList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseCellListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since it is passed to addView. The
   * inflater itself never attaches.
   */
  @NonNull
  public static UiBrowseCellListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__cell_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order only matters for the error. It decides which id the exception names when
   * several children are missing, for example disclosureImageView before padding2.
   */
  @NonNull
  public static UiBrowseCellListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView disclosureImageView = ViewBindings.findChildViewById(rootView, R.id.disclosureImageView);
      if (disclosureImageView == null) {
        id = R.id.disclosureImageView;
        break missingId;
      }

      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      TextView label1 = ViewBindings.findChildViewById(rootView, R.id.label1);
      if (label1 == null) {
        id = R.id.label1;
        break missingId;
      }

      TextView label2 = ViewBindings.findChildViewById(rootView, R.id.label2);
      if (label2 == null) {
        id = R.id.label2;
        break missingId;
      }

      DebouncedImageButton optionsButton = ViewBindings.findChildViewById(rootView, R.id.optionsButton);
      if (optionsButton == null) {
        id = R.id.optionsButton;
        break missingId;
      }

      FrameLayout padding1 = ViewBindings.findChildViewById(rootView, R.id.padding1);
      if (padding1 == null) {
        id = R.id.padding1;
        break missingId;
      }

      FrameLayout padding2 = ViewBindings.findChildViewById(rootView, R.id.padding2);
      if (padding2 == null) {
        id = R.id.padding2;
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type fails with ClassCastException
      // after all seven lookups succeed.
      RelativeLayout uiBrowseCellList = (RelativeLayout) rootView;

      return new UiBrowseCellListBinding((RelativeLayout) rootView, disclosureImageView, imageView,
          label1, label2, optionsButton, padding1, padding2, uiBrowseCellList);
    }
    // id was set just before the break, so the message names the first missing child in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
