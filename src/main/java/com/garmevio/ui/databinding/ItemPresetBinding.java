/*
 * Wraps the item_preset layout in a holder that exposes nine child views under a ConstraintLayout
 * root: text views for the title and preset name, four image views, a linear layout and two
 * relative layouts. The inflate overloads inflate the layout and delegate to bind. bind resolves
 * each id in a fixed sequence and throws on the first missing one, so a holder exists only when
 * every field is non-null. The constructor is private and each field is final, so these references
 * are fixed for the life of the holder.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class ItemPresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customPresetTitle;

  @NonNull
  public final ImageView ivBlackCircle;

  @NonNull
  public final ImageView ivGreyBgd;

  @NonNull
  public final ImageView ivOpenCloseIcon;

  @NonNull
  public final ImageView ivPresetsDivider;

  @NonNull
  public final LinearLayout llCustomPresetTitle;

  @NonNull
  public final RelativeLayout rlBtnContainer;

  @NonNull
  public final RelativeLayout rlDeletePresetBtn;

  @NonNull
  public final TextView tvPresetName;

  /**
   * Only bind calls this constructor, after each lookup has returned non-null. The argument order
   * must match the order of the fields.
   */
  private ItemPresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customPresetTitle, @NonNull ImageView ivBlackCircle,
      @NonNull ImageView ivGreyBgd, @NonNull ImageView ivOpenCloseIcon,
      @NonNull ImageView ivPresetsDivider, @NonNull LinearLayout llCustomPresetTitle,
      @NonNull RelativeLayout rlBtnContainer, @NonNull RelativeLayout rlDeletePresetBtn,
      @NonNull TextView tvPresetName) {
    this.rootView = rootView;
    this.customPresetTitle = customPresetTitle;
    this.ivBlackCircle = ivBlackCircle;
    this.ivGreyBgd = ivGreyBgd;
    this.ivOpenCloseIcon = ivOpenCloseIcon;
    this.ivPresetsDivider = ivPresetsDivider;
    this.llCustomPresetTitle = llCustomPresetTitle;
    this.rlBtnContainer = rlBtnContainer;
    this.rlDeletePresetBtn = rlDeletePresetBtn;
    this.tvPresetName = tvPresetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflating with a null parent and no attachment. The result has no
    // container, and its layout parameters are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the value passed to bind is always the layout root.
    // When attachToParent is true, it is added to parent by the addView below, and parent must be
    // non-null there.
    View root = inflater.inflate(R.layout.item_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      // The views are checked in this sequence: customPresetTitle, ivBlackCircle, ivGreyBgd,
      // ivOpenCloseIcon, ivPresetsDivider, llCustomPresetTitle, rlBtnContainer, rlDeletePresetBtn,
      // tvPresetName. If several are missing, only the earliest one in this list is reported.
      id = R.id.customPresetTitle;
      TextView customPresetTitle = ViewBindings.findChildViewById(rootView, id);
      if (customPresetTitle == null) {
        break missingId;
      }

      id = R.id.ivBlackCircle;
      // Each typed lookup is checked by assignment. If a view under this id is not an ImageView,
      // the result is a ClassCastException, not a null and not the missing-view message.
      ImageView ivBlackCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackCircle == null) {
        break missingId;
      }

      id = R.id.ivGreyBgd;
      ImageView ivGreyBgd = ViewBindings.findChildViewById(rootView, id);
      if (ivGreyBgd == null) {
        break missingId;
      }

      id = R.id.ivOpenCloseIcon;
      ImageView ivOpenCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenCloseIcon == null) {
        break missingId;
      }

      id = R.id.ivPresetsDivider;
      ImageView ivPresetsDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetsDivider == null) {
        break missingId;
      }

      id = R.id.llCustomPresetTitle;
      LinearLayout llCustomPresetTitle = ViewBindings.findChildViewById(rootView, id);
      if (llCustomPresetTitle == null) {
        break missingId;
      }

      id = R.id.rlBtnContainer;
      RelativeLayout rlBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBtnContainer == null) {
        break missingId;
      }

      id = R.id.rlDeletePresetBtn;
      RelativeLayout rlDeletePresetBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlDeletePresetBtn == null) {
        break missingId;
      }

      id = R.id.tvPresetName;
      TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even when
      // all nine children were found.
      return new ItemPresetBinding((ConstraintLayout) rootView, customPresetTitle, ivBlackCircle,
          ivGreyBgd, ivOpenCloseIcon, ivPresetsDivider, llCustomPresetTitle, rlBtnContainer,
          rlDeletePresetBtn, tvPresetName);
    }
    // For example, if ivOpenCloseIcon is absent, id still holds R.id.ivOpenCloseIcon when the
    // block is left. The message then ends with that id's name in package:id/ivOpenCloseIcon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
