/*
 * Finds the five views of the new-favourite quick-tip layout, a single image, two text views, a
 * title and a top bar, and keeps them in final fields. inflate builds the tree from
 * R.layout.fragment_quick_tip_your_new_favourite and passes its root to bind. bind resolves each
 * id in turn and throws on the first one it cannot find.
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
 * Only bind creates instances, through the private constructor, so every field holds a view that
 * was found.
 */
public final class FragmentQuickTipYourNewFavouriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewQuickTip;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTip2;

  @NonNull
  public final TextView textviewQuickTipTitle;

  @NonNull
  public final NewTopBar topbar;

  private FragmentQuickTipYourNewFavouriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewQuickTip, @NonNull TextView textviewQuickTip1,
      @NonNull TextView textviewQuickTip2, @NonNull TextView textviewQuickTipTitle,
      @NonNull NewTopBar topbar) {
    this.rootView = rootView;
    this.imageviewQuickTip = imageviewQuickTip;
    this.textviewQuickTip1 = textviewQuickTip1;
    this.textviewQuickTip2 = textviewQuickTip2;
    this.textviewQuickTipTitle = textviewQuickTipTitle;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTipYourNewFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the root is not attached and its layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipYourNewFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root is returned. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_quick_tip_your_new_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipYourNewFavouriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block with id holding the failing id. For example, a
    // layout without a title stops at textview_quick_tip_title, after the first three lookups
    // succeed.
    missingId: {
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

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new FragmentQuickTipYourNewFavouriteBinding((ConstraintLayout) rootView,
          imageviewQuickTip, textviewQuickTip1, textviewQuickTip2, textviewQuickTipTitle, topbar);
    }
    // Converts the numeric id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
