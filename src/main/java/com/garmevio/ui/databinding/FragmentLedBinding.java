/*
 * Binds the nine required child views of the fragment_led layout, under a ConstraintLayout root,
 * to typed fields. Callers either inflate the layout through one of the two inflate methods, both
 * of which end in bind, or call bind on a view tree they already have. bind searches for the
 * children in a fixed order. On the first one it cannot find, it throws a NullPointerException
 * whose message carries that view's resource name.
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

public final class FragmentLedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dimText;

  @NonNull
  public final ImageView headphone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageButton ledBright;

  @NonNull
  public final ImageButton ledDim;

  @NonNull
  public final ImageButton ledOff;

  @NonNull
  public final ConstraintLayout lozenge;

  @NonNull
  public final TextView offText;

  @NonNull
  public final RelativeLayout rlTopBar;

  /**
   * The private constructor only stores references; all checks happen in bind before it is called.
   */
  private FragmentLedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dimText,
      @NonNull ImageView headphone, @NonNull ImageView ivBack, @NonNull ImageButton ledBright,
      @NonNull ImageButton ledDim, @NonNull ImageButton ledOff,
      @NonNull ConstraintLayout lozenge, @NonNull TextView offText,
      @NonNull RelativeLayout rlTopBar) {
    this.rootView = rootView;
    this.dimText = dimText;
    this.headphone = headphone;
    this.ivBack = ivBack;
    this.ledBright = ledBright;
    this.ledDim = ledDim;
    this.ledOff = ledOff;
    this.lozenge = lozenge;
    this.offText = offText;
    this.rlTopBar = rlTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLedBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout parameters from
    // a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. Any attaching is done afterwards by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_led, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLedBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error below.
    int id;
    // Nine lookups run in order, and the first null ends the search at once. With both led_dim and
    // led_off missing, the error names only led_dim, because led_off is never searched.
    missingId: {
      id = R.id.dim_text;
      TextView dimText = ViewBindings.findChildViewById(rootView, id);
      if (dimText == null) {
        break missingId;
      }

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

      id = R.id.led_bright;
      ImageButton ledBright = ViewBindings.findChildViewById(rootView, id);
      if (ledBright == null) {
        break missingId;
      }

      id = R.id.led_dim;
      ImageButton ledDim = ViewBindings.findChildViewById(rootView, id);
      if (ledDim == null) {
        break missingId;
      }

      id = R.id.led_off;
      ImageButton ledOff = ViewBindings.findChildViewById(rootView, id);
      if (ledOff == null) {
        break missingId;
      }

      id = R.id.lozenge;
      ConstraintLayout lozenge = ViewBindings.findChildViewById(rootView, id);
      if (lozenge == null) {
        break missingId;
      }

      id = R.id.off_text;
      TextView offText = ViewBindings.findChildViewById(rootView, id);
      if (offText == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      // The root is cast only after all nine children were found, so a root of the wrong type
      // throws ClassCastException rather than the missing-view error.
      return new FragmentLedBinding((ConstraintLayout) rootView, dimText, headphone, ivBack,
          ledBright, ledDim, ledOff, lozenge, offText, rlTopBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
