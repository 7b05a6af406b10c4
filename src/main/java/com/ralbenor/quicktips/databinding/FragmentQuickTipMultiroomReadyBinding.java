/*
 * Binds the multiroom-ready quick tip page layout, which holds an image, three numbered text
 * views, a title text view and a NewTopBar. inflate always inflates unattached, optionally adds
 * the root to the parent, and returns through bind. bind looks up each of the six child views by
 * id in a fixed order. It builds the binding only when all six are found; otherwise it throws with
 * the resource name of the first one missing. The root view is cast to ConstraintLayout, so a
 * layout with a different root type fails there.
 */
package com.ralbenor.quicktips.databinding;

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

import com.ralbenor.quicktips.R;
import com.ralbenor.sharedui.topbar.NewTopBar;

public final class FragmentQuickTipMultiroomReadyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewQuickTip;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTip2;

  @NonNull
  public final TextView textviewQuickTip3;

  @NonNull
  public final TextView textviewQuickTipTitle;

  @NonNull
  public final NewTopBar topbar;

  private FragmentQuickTipMultiroomReadyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewQuickTip, @NonNull TextView textviewQuickTip1,
      @NonNull TextView textviewQuickTip2, @NonNull TextView textviewQuickTip3,
      @NonNull TextView textviewQuickTipTitle, @NonNull NewTopBar topbar) {
    this.rootView = rootView;
    this.imageviewQuickTip = imageviewQuickTip;
    this.textviewQuickTip1 = textviewQuickTip1;
    this.textviewQuickTip2 = textviewQuickTip2;
    this.textviewQuickTip3 = textviewQuickTip3;
    this.textviewQuickTipTitle = textviewQuickTipTitle;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTipMultiroomReadyBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipMultiroomReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than passed to the inflater, so root stays the
    // layout's own root view instead of becoming the parent.
    View root = inflater.inflate(R.layout.fragment_quick_tip_multiroom_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipMultiroomReadyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Each step sets id before it searches, so at a break the variable holds the id that failed.
      // For example, if textview_quick_tip_2 is absent, the message names it even though the image
      // and the first text view were found.
      id = R.id.imageview_quick_tip;
      ImageView imageviewQuickTip = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_1;
      TextView textviewQuickTip1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTip1 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_2;
      TextView textviewQuickTip2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTip2 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_3;
      TextView textviewQuickTip3 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTip3 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_title;
      TextView textviewQuickTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipTitle == null) {
        break missingId;
      }

      id = R.id.topbar;
      // The generic lookup means a view of another type under this id fails with
      // ClassCastException here rather than being reported as missing.
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast assumes that the inflated or given root is a ConstraintLayout.
      return new FragmentQuickTipMultiroomReadyBinding((ConstraintLayout) rootView, imageviewQuickTip,
          textviewQuickTip1, textviewQuickTip2, textviewQuickTip3, textviewQuickTipTitle, topbar);
    }
    // Reached only by a break out of the labelled block; the missing view is reported as a
    // NullPointerException carrying its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
