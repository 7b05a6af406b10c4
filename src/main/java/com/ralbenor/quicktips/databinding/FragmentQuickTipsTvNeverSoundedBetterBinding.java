/*
 * Wraps the inflated fragment_quick_tips_tv_never_sounded_better layout in a holder for its root,
 * tip title, two tip texts and top bar. Both inflate overloads build the tree unattached,
 * optionally add it to a parent, then pass the root to bind. bind checks the four children in a
 * fixed order and either fills every field or throws, so a holder never has a null view.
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

public final class FragmentQuickTipsTvNeverSoundedBetterBinding
    implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so the layout's top element must be a
   * ConstraintLayout or the cast throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textviewQuickTip1;

  @NonNull
  public final TextView textviewQuickTip2;

  @NonNull
  public final TextView textviewQuickTipTitle;

  @NonNull
  public final NewTopBar topbar;

  /**
   * Private, so holders come only from bind after all four views were found non-null.
   */
  private FragmentQuickTipsTvNeverSoundedBetterBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentQuickTipsTvNeverSoundedBetterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipsTvNeverSoundedBetterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false: a given parent only supplies layout params, and the add
    // happens below only if asked.
    View root = inflater.inflate(R.layout.fragment_quick_tips_tv_never_sounded_better, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipsTvNeverSoundedBetterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // error path.
    missingId: {
      id = R.id.textview_quick_tip_1;
      TextView textviewQuickTip1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewQuickTip1 == null) {
        break missingId;
      }

      // This second tip text is checked before the title, so when both are absent the error names
      // this one.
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

      return new FragmentQuickTipsTvNeverSoundedBetterBinding((ConstraintLayout) rootView,
          textviewQuickTip1, textviewQuickTip2, textviewQuickTipTitle, topbar);
    }
    // id still holds the lookup that failed; with tip 1 and tip 2 present but no title, the
    // message names the title's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
