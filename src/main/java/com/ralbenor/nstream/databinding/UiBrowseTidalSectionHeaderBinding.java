/*
 * Binds the section-header layout: a LinearLayout root holding an icon ImageView, a TextView label
 * and a Button named moreButton. bind checks the three children in a fixed order and stops at the
 * first absent one, so a complete holder means all three exist. Both inflate overloads route
 * through bind, and the root is also exposed as uiBrowseTidalSectionHeader.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiBrowseTidalSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLabel;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button moreButton;

  /**
   * Assigned the cast root in bind, so it is always the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout uiBrowseTidalSectionHeader;

  private UiBrowseTidalSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconLabel, @NonNull TextView label, @NonNull Button moreButton,
      @NonNull LinearLayout uiBrowseTidalSectionHeader) {
    this.rootView = rootView;
    this.iconLabel = iconLabel;
    this.label = label;
    this.moreButton = moreButton;
    this.uiBrowseTidalSectionHeader = uiBrowseTidalSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseTidalSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseTidalSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent with a null parent fails
    // at addView below.
    View root = inflater.inflate(R.layout.ui_browse__tidal_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseTidalSectionHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order decides the message. For example, if both label and moreButton are absent,
      // iconLabel passes, label breaks out, and moreButton is never checked, so only label is
      // reported.
      ImageView iconLabel = ViewBindings.findChildViewById(rootView, R.id.iconLabel);
      if (iconLabel == null) {
        id = R.id.iconLabel;
        break missingId;
      }

      TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        id = R.id.label;
        break missingId;
      }

      // Typed as Button, so a view with this id of a class that is not a Button fails with
      // ClassCastException instead of being reported missing.
      Button moreButton = ViewBindings.findChildViewById(rootView, R.id.moreButton);
      if (moreButton == null) {
        id = R.id.moreButton;
        break missingId;
      }

      // The root needs no lookup. Casting it here throws ClassCastException if it is not a
      // LinearLayout.
      LinearLayout uiBrowseTidalSectionHeader = (LinearLayout) rootView;

      return new UiBrowseTidalSectionHeaderBinding((LinearLayout) rootView, iconLabel, label,
          moreButton, uiBrowseTidalSectionHeader);
    }
    // id holds whichever of the three ids broke out first. The resource name gives the message a
    // readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
