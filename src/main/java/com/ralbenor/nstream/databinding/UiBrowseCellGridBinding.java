/*
 * Binds a grid cell layout that has a ConstraintLayout root, an extra image, an AspectImageView
 * and two labels. inflate creates the tree and passes it to bind. bind checks the four children in
 * the order extraImage, imageView, label1, label2 and throws for the first one missing, so a
 * returned binding always has all four non-null. uiBrowseCellGrid and getRoot refer to the same
 * root view.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.AspectImageView;

public final class UiBrowseCellGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView extraImage;

  /**
   * The lookup result is assigned as an AspectImageView, so a view of another class under this id
   * fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AspectImageView imageView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final ConstraintLayout uiBrowseCellGrid;

  private UiBrowseCellGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView extraImage, @NonNull AspectImageView imageView, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull ConstraintLayout uiBrowseCellGrid) {
    this.rootView = rootView;
    this.extraImage = extraImage;
    this.imageView = imageView;
    this.label1 = label1;
    this.label2 = label2;
    this.uiBrowseCellGrid = uiBrowseCellGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseCellGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true with a null parent fails at addView. Otherwise the parent only supplies layout
   * parameters, and attaching happens here before bind.
   */
  @NonNull
  public static UiBrowseCellGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__cell_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseCellGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView extraImage = ViewBindings.findChildViewById(rootView, R.id.extraImage);
      if (extraImage == null) {
        id = R.id.extraImage;
        break missingId;
      }

      AspectImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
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

      // Same object as rootView; the cast throws ClassCastException for a root that is not a
      // ConstraintLayout.
      ConstraintLayout uiBrowseCellGrid = (ConstraintLayout) rootView;

      return new UiBrowseCellGridBinding((ConstraintLayout) rootView, extraImage, imageView, label1,
          label2, uiBrowseCellGrid);
    }
    // id is set only just before a break, so it names the first missing child. With both labels
    // absent, for instance, the message names label1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
