/*
 * Turns one screen layout into an object holding typed references to its sixteen child views, and
 * fails at once if any of them is absent. inflate builds the tree from
 * R.layout.fragment_quick_tips_digital_music_ci and passes it to bind, and bind can also be called
 * on a tree built elsewhere. bind looks each view up by id in a fixed order. It calls the private
 * constructor only after all of them are found, so an instance never holds a missing view.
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

public final class FragmentQuickTipsDigitalMusicCiBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewQuickTip1;

  @NonNull
  public final ImageView imageviewQuickTip2;

  @NonNull
  public final ImageView imageviewQuickTip3;

  @NonNull
  public final ImageView imageviewQuickTip4;

  @NonNull
  public final ImageView imageviewQuickTip5;

  @NonNull
  public final ImageView imageviewQuickTip6;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTip2;

  @NonNull
  public final TextView textviewQuickTipImageLabel1;

  @NonNull
  public final TextView textviewQuickTipImageLabel2;

  @NonNull
  public final TextView textviewQuickTipImageLabel3;

  @NonNull
  public final TextView textviewQuickTipImageLabel4;

  @NonNull
  public final TextView textviewQuickTipImageLabel5;

  @NonNull
  public final TextView textviewQuickTipImageLabel6;

  @NonNull
  public final TextView textviewQuickTipTitle;

  /**
   * Typed as the shared NewTopBar, so the view with id topbar must be of that class, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final NewTopBar topbar;

  /**
   * Private so that bind is the only way to build one; it stores the references as given and
   * relies on bind to have rejected nulls.
   */
  private FragmentQuickTipsDigitalMusicCiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewQuickTip1, @NonNull ImageView imageviewQuickTip2,
      @NonNull ImageView imageviewQuickTip3, @NonNull ImageView imageviewQuickTip4,
      @NonNull ImageView imageviewQuickTip5, @NonNull ImageView imageviewQuickTip6,
      @NonNull TextView textviewQuickTip1, @NonNull TextView textviewQuickTip2,
      @NonNull TextView textviewQuickTipImageLabel1, @NonNull TextView textviewQuickTipImageLabel2,
      @NonNull TextView textviewQuickTipImageLabel3, @NonNull TextView textviewQuickTipImageLabel4,
      @NonNull TextView textviewQuickTipImageLabel5, @NonNull TextView textviewQuickTipImageLabel6,
      @NonNull TextView textviewQuickTipTitle, @NonNull NewTopBar topbar) {
    this.rootView = rootView;
    this.imageviewQuickTip1 = imageviewQuickTip1;
    this.imageviewQuickTip2 = imageviewQuickTip2;
    this.imageviewQuickTip3 = imageviewQuickTip3;
    this.imageviewQuickTip4 = imageviewQuickTip4;
    this.imageviewQuickTip5 = imageviewQuickTip5;
    this.imageviewQuickTip6 = imageviewQuickTip6;
    this.textviewQuickTip1 = textviewQuickTip1;
    this.textviewQuickTip2 = textviewQuickTip2;
    this.textviewQuickTipImageLabel1 = textviewQuickTipImageLabel1;
    this.textviewQuickTipImageLabel2 = textviewQuickTipImageLabel2;
    this.textviewQuickTipImageLabel3 = textviewQuickTipImageLabel3;
    this.textviewQuickTipImageLabel4 = textviewQuickTipImageLabel4;
    this.textviewQuickTipImageLabel5 = textviewQuickTipImageLabel5;
    this.textviewQuickTipImageLabel6 = textviewQuickTipImageLabel6;
    this.textviewQuickTipTitle = textviewQuickTipTitle;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params and
   * the root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentQuickTipsDigitalMusicCiBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipsDigitalMusicCiBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from
    // parent and still return the root itself. With attachment on, it would return parent, which
    // bind cannot use.
    View root = inflater.inflate(R.layout.fragment_quick_tips_digital_music_ci, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it; the root
    // becomes parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so when a view is missing the exception is thrown with the root
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipsDigitalMusicCiBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // Every failed lookup breaks out of this block to the throw below; only passing all sixteen
    // checks reaches the return.
    missingId: {
      id = R.id.imageview_quick_tip_1;
      // findChildViewById searches rootView's children and their descendants, not rootView itself,
      // and gives null when no view has the id.
      ImageView imageviewQuickTip1 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip1 == null) {
        break missingId;
      }

      id = R.id.imageview_quick_tip_2;
      ImageView imageviewQuickTip2 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip2 == null) {
        break missingId;
      }

      id = R.id.imageview_quick_tip_3;
      ImageView imageviewQuickTip3 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip3 == null) {
        break missingId;
      }

      id = R.id.imageview_quick_tip_4;
      ImageView imageviewQuickTip4 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip4 == null) {
        break missingId;
      }

      id = R.id.imageview_quick_tip_5;
      ImageView imageviewQuickTip5 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip5 == null) {
        break missingId;
      }

      id = R.id.imageview_quick_tip_6;
      ImageView imageviewQuickTip6 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewQuickTip6 == null) {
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

      id = R.id.textview_quick_tip_image_label_1;
      TextView textviewQuickTipImageLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipImageLabel1 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_image_label_2;
      TextView textviewQuickTipImageLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipImageLabel2 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_image_label_3;
      TextView textviewQuickTipImageLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipImageLabel3 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_image_label_4;
      TextView textviewQuickTipImageLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipImageLabel4 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_image_label_5;
      TextView textviewQuickTipImageLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipImageLabel5 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_image_label_6;
      TextView textviewQuickTipImageLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipImageLabel6 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_title;
      TextView textviewQuickTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipTitle == null) {
        break missingId;
      }

      // Checks run in this order and stop at the first miss, so a layout lacking both image label
      // 3 and the top bar reports only image label 3.
      id = R.id.topbar;
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws a ClassCastException rather than
      // the missing-view error.
      return new FragmentQuickTipsDigitalMusicCiBinding((ConstraintLayout) rootView,
          imageviewQuickTip1, imageviewQuickTip2, imageviewQuickTip3, imageviewQuickTip4,
          imageviewQuickTip5, imageviewQuickTip6, textviewQuickTip1, textviewQuickTip2,
          textviewQuickTipImageLabel1, textviewQuickTipImageLabel2, textviewQuickTipImageLabel3,
          textviewQuickTipImageLabel4, textviewQuickTipImageLabel5, textviewQuickTipImageLabel6,
          textviewQuickTipTitle, topbar);
    }
    // getResourceName maps the numeric id back to its name in package:id/entry form, so the
    // message names the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a partly bound object; a missing top bar gives a
    // message ending in id/topbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
