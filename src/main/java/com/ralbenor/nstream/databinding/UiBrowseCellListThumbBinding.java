/*
 * Binds the thumbnail list cell layout: a ConstraintLayout root with ten required children. These
 * are six image views including providerLogo, two labels, a DebouncedImageButton and an
 * AppCompatTextView for the track length. inflate builds the tree from
 * R.layout.ui_browse__cell_list_thumb and passes it to bind. bind looks up each child in
 * declaration order and throws a NullPointerException naming the first missing id. Otherwise it
 * builds the binding through the private constructor. uiBrowseCellListThumb and getRoot return the
 * same root view.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;

public final class UiBrowseCellListThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView extraImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageviewHires;

  @NonNull
  public final ImageView imageviewMax;

  @NonNull
  public final ImageView imageviewRipple;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  /**
   * Assigned as a DebouncedImageButton, so a different view class under optionsButton fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final DebouncedImageButton optionsButton;

  @NonNull
  public final ImageView providerLogo;

  /**
   * Assigned as an AppCompatTextView rather than a plain TextView, so the view under
   * trackLengthLabel must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView trackLengthLabel;

  @NonNull
  public final ConstraintLayout uiBrowseCellListThumb;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private UiBrowseCellListThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView extraImage, @NonNull ImageView imageView,
      @NonNull ImageView imageviewHires, @NonNull ImageView imageviewMax,
      @NonNull ImageView imageviewRipple, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull DebouncedImageButton optionsButton, @NonNull ImageView providerLogo,
      @NonNull AppCompatTextView trackLengthLabel, @NonNull ConstraintLayout uiBrowseCellListThumb) {
    this.rootView = rootView;
    this.extraImage = extraImage;
    this.imageView = imageView;
    this.imageviewHires = imageviewHires;
    this.imageviewMax = imageviewMax;
    this.imageviewRipple = imageviewRipple;
    this.label1 = label1;
    this.label2 = label2;
    this.optionsButton = optionsButton;
    this.providerLogo = providerLogo;
    this.trackLengthLabel = trackLengthLabel;
    this.uiBrowseCellListThumb = uiBrowseCellListThumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseCellListThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true with a null parent fails at addView. The inflater is told not to attach, so the
   * parent only supplies layout parameters.
   */
  @NonNull
  public static UiBrowseCellListThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__cell_list_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup that returns null sets id and leaves the labelled block at once, so later children
   * are not searched after the first failure.
   */
  @NonNull
  public static UiBrowseCellListThumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView extraImage = ViewBindings.findChildViewById(rootView, R.id.extraImage);
      if (extraImage == null) {
        id = R.id.extraImage;
        break missingId;
      }

      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      // The hires, max and ripple images are required like the rest, so a layout lacking any one
      // of them makes bind throw.
      ImageView imageviewHires = ViewBindings.findChildViewById(rootView, R.id.imageview_hires);
      if (imageviewHires == null) {
        id = R.id.imageview_hires;
        break missingId;
      }

      ImageView imageviewMax = ViewBindings.findChildViewById(rootView, R.id.imageview_max);
      if (imageviewMax == null) {
        id = R.id.imageview_max;
        break missingId;
      }

      ImageView imageviewRipple = ViewBindings.findChildViewById(rootView, R.id.imageview_ripple);
      if (imageviewRipple == null) {
        id = R.id.imageview_ripple;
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

      ImageView providerLogo = ViewBindings.findChildViewById(rootView, R.id.providerLogo);
      if (providerLogo == null) {
        id = R.id.providerLogo;
        break missingId;
      }

      AppCompatTextView trackLengthLabel = ViewBindings.findChildViewById(rootView, R.id.trackLengthLabel);
      if (trackLengthLabel == null) {
        id = R.id.trackLengthLabel;
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. This field and
      // rootView then hold the same view.
      ConstraintLayout uiBrowseCellListThumb = (ConstraintLayout) rootView;

      return new UiBrowseCellListThumbBinding((ConstraintLayout) rootView, extraImage, imageView,
          imageviewHires, imageviewMax, imageviewRipple, label1, label2, optionsButton, providerLogo,
          trackLengthLabel, uiBrowseCellListThumb);
    }
    // Reached only through a break. For example, if providerLogo and trackLengthLabel are both
    // missing, the message names providerLogo, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
