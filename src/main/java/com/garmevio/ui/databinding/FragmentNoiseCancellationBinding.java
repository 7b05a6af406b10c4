/*
 * Binds the ten required child views of the fragment_noise_cancellation layout to typed fields.
 * These are three image buttons, each with a text label, plus two images, a top bar and an inner
 * ConstraintLayout. The inflate methods create the view tree and pass it to bind, while calling
 * bind directly wraps a tree that already exists. Lookups run in a fixed order and stop at the
 * first missing id, which is named in a thrown NullPointerException.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentNoiseCancellationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headphone;

  @NonNull
  public final ImageView ivBack;

  /**
   * Found by id under the root, so it is a separate ConstraintLayout from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout lozenge;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final ImageButton silent;

  @NonNull
  public final TextView silentText;

  @NonNull
  public final ImageButton soft;

  @NonNull
  public final TextView softText;

  @NonNull
  public final ImageButton transparent;

  @NonNull
  public final TextView transparentText;

  /**
   * Only bind calls this, after every argument was checked for null.
   */
  private FragmentNoiseCancellationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headphone, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout lozenge, @NonNull RelativeLayout rlTopBar,
      @NonNull ImageButton silent, @NonNull TextView silentText, @NonNull ImageButton soft,
      @NonNull TextView softText, @NonNull ImageButton transparent,
      @NonNull TextView transparentText) {
    this.rootView = rootView;
    this.headphone = headphone;
    this.ivBack = ivBack;
    this.lozenge = lozenge;
    this.rlTopBar = rlTopBar;
    this.silent = silent;
    this.silentText = silentText;
    this.soft = soft;
    this.softText = softText;
    this.transparent = transparent;
    this.transparentText = transparentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoiseCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoiseCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call. Attaching, when asked, happens through addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_noise_cancellation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoiseCancellationBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error below.
    int id;
    // Each null result breaks to the error path with id still set. With transparent present but
    // transparent_text missing, all nine earlier checks pass and the message names
    // transparent_text.
    missingId: {
      id = R.id.headphone;
      ImageView headphone = ViewBindings.findChildViewById(rootView, id);
      if (headphone == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lozenge;
      ConstraintLayout lozenge = ViewBindings.findChildViewById(rootView, id);
      if (lozenge == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.silent;
      ImageButton silent = ViewBindings.findChildViewById(rootView, id);
      if (silent == null) {
        break missingId;
      }

      id = R.id.silent_text;
      TextView silentText = ViewBindings.findChildViewById(rootView, id);
      if (silentText == null) {
        break missingId;
      }

      id = R.id.soft;
      ImageButton soft = ViewBindings.findChildViewById(rootView, id);
      if (soft == null) {
        break missingId;
      }

      id = R.id.soft_text;
      TextView softText = ViewBindings.findChildViewById(rootView, id);
      if (softText == null) {
        break missingId;
      }

      id = R.id.transparent;
      ImageButton transparent = ViewBindings.findChildViewById(rootView, id);
      if (transparent == null) {
        break missingId;
      }

      id = R.id.transparent_text;
      TextView transparentText = ViewBindings.findChildViewById(rootView, id);
      if (transparentText == null) {
        break missingId;
      }

      // All ten children were found by this point. A root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentNoiseCancellationBinding((ConstraintLayout) rootView, headphone, ivBack,
          lozenge, rlTopBar, silent, silentText, soft, softText, transparent, transparentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat joins the fixed prefix with the resource name, so the message ends with the
    // package, type and entry of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
