/*
 * Inflates the ui_setup_leo__leo_item layout, or binds an existing tree of it, and exposes its
 * RelativeLayout root with one ImageView and one TextView as final fields. The three-argument
 * inflate accepts a parent for layout parameters without attaching to it, and bind verifies both
 * views before constructing an instance.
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

public final class UiSetupLeoLeoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView uiSetupLeoLeoItemImage;

  @NonNull
  public final TextView uiSetupLeoLeoItemTitle;

  private UiSetupLeoLeoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uiSetupLeoLeoItemImage, @NonNull TextView uiSetupLeoLeoItemTitle) {
    this.rootView = rootView;
    this.uiSetupLeoLeoItemImage = uiSetupLeoLeoItemImage;
    this.uiSetupLeoLeoItemTitle = uiSetupLeoLeoItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSetupLeoLeoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSetupLeoLeoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false returns the item's own root, which the RelativeLayout cast in
    // bind depends on. The parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.ui_setup_leo__leo_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSetupLeoLeoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ui_setup_leo__leo_item_image;
      ImageView uiSetupLeoLeoItemImage = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoLeoItemImage == null) {
        break missingId;
      }

      // Checked after the image, so an item lacking both views reports the image id.
      id = R.id.ui_setup_leo__leo_item_title;
      TextView uiSetupLeoLeoItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoLeoItemTitle == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the item's top element is not a RelativeLayout.
      return new UiSetupLeoLeoItemBinding((RelativeLayout) rootView, uiSetupLeoLeoItemImage,
          uiSetupLeoLeoItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
