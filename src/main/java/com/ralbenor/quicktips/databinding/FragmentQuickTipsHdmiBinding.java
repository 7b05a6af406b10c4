/*
 * Binds R.layout.fragment_quick_tips_hdmi to an object exposing one tip text, the title and the
 * top bar. inflate builds the tree and hands it to bind, which finds the three views in order and
 * constructs the instance only if none is missing, otherwise it throws with the first absent id's
 * name.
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

public final class FragmentQuickTipsHdmiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTipTitle;

  /**
   * The view with id topbar must be a NewTopBar, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NewTopBar topbar;

  private FragmentQuickTipsHdmiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textviewQuickTip1, @NonNull TextView textviewQuickTipTitle,
      @NonNull NewTopBar topbar) {
    this.rootView = rootView;
    this.textviewQuickTip1 = textviewQuickTip1;
    this.textviewQuickTipTitle = textviewQuickTipTitle;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickTipsHdmiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipsHdmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching keeps the returned view as the root while taking
    // layout params from parent.
    View root = inflater.inflate(R.layout.fragment_quick_tips_hdmi, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipsHdmiBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // A null from any lookup breaks to the throw below; the return runs only when all three views
    // exist.
    missingId: {
      id = R.id.textview_quick_tip_1;
      TextView textviewQuickTip1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTip1 == null) {
        break missingId;
      }

      id = R.id.textview_quick_tip_title;
      TextView textviewQuickTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTipTitle == null) {
        break missingId;
      }

      // Checked last, so a tree missing both the title and the top bar reports the title.
      id = R.id.topbar;
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentQuickTipsHdmiBinding((ConstraintLayout) rootView, textviewQuickTip1,
          textviewQuickTipTitle, topbar);
    }
    // The resource name in package:id/entry form makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
