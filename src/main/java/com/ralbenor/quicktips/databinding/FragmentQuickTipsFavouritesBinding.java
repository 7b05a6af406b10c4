/*
 * Binds R.layout.fragment_quick_tips_favourites to an object holding its two tip texts, its title
 * and its top bar. inflate builds the tree and calls bind, which looks the four views up in order
 * and builds the instance only if all are present, otherwise it throws naming the first missing
 * id.
 */
package com.ralbenor.quicktips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.quicktips.R;
import com.ralbenor.sharedui.topbar.NewTopBar;

public final class FragmentQuickTipsFavouritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTip2;

  @NonNull
  public final TextView textviewQuickTipTitle;

  /**
   * Must be a NewTopBar in the layout, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NewTopBar topbar;

  private FragmentQuickTipsFavouritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textviewQuickTip1, @NonNull TextView textviewQuickTip2,
      @NonNull TextView textviewQuickTipTitle, @NonNull NewTopBar topbar) {
    this.rootView = rootView;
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
  public static FragmentQuickTipsFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipsFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; attaching here would make the inflater return
    // parent rather than the root bind needs.
    View root = inflater.inflate(R.layout.fragment_quick_tips_favourites, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipsFavouritesBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // Each failed lookup breaks to the throw; only all four succeeding reaches the return.
    missingId: {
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

      // Lookups stop at the first miss, so a tree lacking both tip 2 and the top bar reports tip
      // 2.
      id = R.id.topbar;
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new FragmentQuickTipsFavouritesBinding((ConstraintLayout) rootView, textviewQuickTip1,
          textviewQuickTip2, textviewQuickTipTitle, topbar);
    }
    // Converts the id to its package:id/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
