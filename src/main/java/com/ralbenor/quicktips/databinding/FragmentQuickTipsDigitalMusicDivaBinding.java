/*
 * Binds the layout R.layout.fragment_quick_tips_digital_music_diva to an object exposing its
 * sixteen child views: six images, six image labels, two tip texts, a title and a top bar. Both
 * inflate overloads end in bind, which can also take a tree the caller already has. bind resolves
 * each id in turn and creates the instance only when every view was found, otherwise it throws
 * naming the first missing id.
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

public final class FragmentQuickTipsDigitalMusicDivaBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; bind supplies it after casting to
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
   * The layout's topbar view must be a NewTopBar, since the generic lookup result is assigned to
   * this type and a different class throws ClassCastException.
   */
  @NonNull
  public final NewTopBar topbar;

  /**
   * Reached only from bind, which has already checked every argument for null, so no checks are
   * repeated here.
   */
  private FragmentQuickTipsDigitalMusicDivaBinding(@NonNull ConstraintLayout rootView,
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
   * Same as the three-argument form with no parent and no attachment, which leaves the root
   * without parent-derived layout params and detached.
   */
  @NonNull
  public static FragmentQuickTipsDigitalMusicDivaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipsDigitalMusicDivaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off still returns the new root, which bind needs,
    // while letting parent shape its layout params. Attaching here would make the inflater return
    // parent instead.
    View root = inflater.inflate(R.layout.fragment_quick_tips_digital_music_diva, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it; the root
    // is appended as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so a failed bind throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipsDigitalMusicDivaBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // Leaving this block by break always leads to the throw after it; the return inside is reached
    // only when all lookups succeed.
    missingId: {
      id = R.id.imageview_quick_tip_1;
      // The lookup covers rootView's children and everything below them but not rootView itself,
      // and returns null when the id is absent.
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

      // The top bar is looked up last; since checking stops at the first null, a tree missing both
      // the title and the top bar reports the title.
      id = R.id.topbar;
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is any other view type,
      // separate from the missing-view path.
      return new FragmentQuickTipsDigitalMusicDivaBinding((ConstraintLayout) rootView,
          imageviewQuickTip1, imageviewQuickTip2, imageviewQuickTip3, imageviewQuickTip4,
          imageviewQuickTip5, imageviewQuickTip6, textviewQuickTip1, textviewQuickTip2,
          textviewQuickTipImageLabel1, textviewQuickTipImageLabel2, textviewQuickTipImageLabel3,
          textviewQuickTipImageLabel4, textviewQuickTipImageLabel5, textviewQuickTipImageLabel6,
          textviewQuickTipTitle, topbar);
    }
    // The numeric id is turned back into its package:id/entry resource name, so the message points
    // to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with this exception instead of a null result; a missing title
    // gives a message ending in id/textview_quick_tip_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
