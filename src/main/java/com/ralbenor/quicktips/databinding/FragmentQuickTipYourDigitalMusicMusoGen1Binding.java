/*
 * Binds the same sixteen ids, in the same order and with the same field names, as
 * FragmentQuickTipYourDigitalMusicBinding, but inflates
 * R.layout.fragment_quick_tip_your_digital_music_muso_gen1 instead. Code that only reads the
 * fields can work with either class's views in the same way, though the two types are unrelated
 * apart from ViewBinding. inflate builds the tree and hands its root to bind, which resolves every
 * child by id and then calls the private constructor. Any id that is absent stops bind with an
 * exception naming it.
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

/**
 * Instances exist only through bind, because the constructor is private. The fields are final and
 * never reassigned after that.
 */
public final class FragmentQuickTipYourDigitalMusicMusoGen1Binding implements ViewBinding {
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

  /**
   * First of six label text views, whose ids use the same 1 to 6 numbering as the image views.
   */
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
   * Top bar view, resolved last in bind from the id topbar.
   */
  @NonNull
  public final NewTopBar topbar;

  /**
   * Stores the references only. Null checks happen earlier, in bind, which is the only caller.
   */
  private FragmentQuickTipYourDigitalMusicMusoGen1Binding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static FragmentQuickTipYourDigitalMusicMusoGen1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's XML layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipYourDigitalMusicMusoGen1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Using attachToRoot false makes LayoutInflater return this layout's root rather than parent,
    // while still using parent, when present, to create layout params. Attaching is done by the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_quick_tip_your_digital_music_muso_gen1, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // An exception from bind arrives after the root may already be in parent's child list.
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipYourDigitalMusicMusoGen1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup jumps out of this block to the throw, and id keeps the value just tried.
    // For instance, if everything through textview_quick_tip_1 resolves but textview_quick_tip_2
    // is absent, id is R.id.textview_quick_tip_2 when the block exits.
    missingId: {
      // The order of these lookups decides which id is reported when more than one is missing.
      id = R.id.imageview_quick_tip_1;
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

      id = R.id.topbar;
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new FragmentQuickTipYourDigitalMusicMusoGen1Binding((ConstraintLayout) rootView,
          imageviewQuickTip1, imageviewQuickTip2, imageviewQuickTip3, imageviewQuickTip4,
          imageviewQuickTip5, imageviewQuickTip6, textviewQuickTip1, textviewQuickTip2,
          textviewQuickTipImageLabel1, textviewQuickTipImageLabel2, textviewQuickTipImageLabel3,
          textviewQuickTipImageLabel4, textviewQuickTipImageLabel5, textviewQuickTipImageLabel6,
          textviewQuickTipTitle, topbar);
    }
    // Converts the failing numeric id to its package:type/entry resource name so the message names
    // the view. This local may share the label's name because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, which keeps every public field non-null for any binding that bind
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
