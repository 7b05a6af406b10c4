/*
 * Binds the speaker placement quick tip page layout, which holds one numbered text view, a title
 * text view and a NewTopBar under a ConstraintLayout root. Both inflate overloads end in bind.
 * bind finds the three children by id in order and either returns a complete binding or throws,
 * naming the first id that is missing.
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

public final class FragmentQuickTipSpeakerPlacementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTipTitle;

  @NonNull
  public final NewTopBar topbar;

  /**
   * Private, so instances come only from bind, after all the views have been found.
   */
  private FragmentQuickTipSpeakerPlacementBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentQuickTipSpeakerPlacementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipSpeakerPlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own root; it is added to parent only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_quick_tip_speaker_placement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipSpeakerPlacementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order of lookups decides which id is reported when more than one view is absent: the
      // text view, then the title, then the top bar.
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

      id = R.id.topbar;
      // The lookup is generic, so a view of the wrong type under this id throws ClassCastException
      // at this assignment.
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout; a root of a different type fails here even if all
      // the children were found.
      return new FragmentQuickTipSpeakerPlacementBinding((ConstraintLayout) rootView,
          textviewQuickTip1, textviewQuickTipTitle, topbar);
    }
    // Reached only by a break; the failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
