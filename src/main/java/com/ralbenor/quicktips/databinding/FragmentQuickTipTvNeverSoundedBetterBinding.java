/*
 * Binds the tv-never-sounded-better quick tip page layout, exposing an image, two numbered text
 * views, a title text view and a NewTopBar under a ConstraintLayout root. Its view fields match
 * those of the best-sound page one for one, but they come from a different layout resource. Both
 * inflate overloads return through bind. bind finds the children by id in a fixed order and throws
 * a NullPointerException naming the first missing one, rather than building a partial binding.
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

public final class FragmentQuickTipTvNeverSoundedBetterBinding implements ViewBinding {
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

  /**
   * Private, so a binding exists only after bind has found every child.
   */
  private FragmentQuickTipTvNeverSoundedBetterBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentQuickTipTvNeverSoundedBetterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the XML layout params of the root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickTipTvNeverSoundedBetterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so that root is this layout's own root view; a true attachToParent
    // then adds it to parent below.
    View root = inflater.inflate(R.layout.fragment_quick_tip_tv_never_sounded_better, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickTipTvNeverSoundedBetterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order: image, first text, second text, title, top bar. The id set just
      // before a failing lookup is the one the error reports.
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
      // The lookup is generic, so a view of another type under this id throws ClassCastException
      // at this assignment.
      NewTopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // here, after all the children were found.
      return new FragmentQuickTipTvNeverSoundedBetterBinding((ConstraintLayout) rootView,
          imageviewQuickTip, textviewQuickTip1, textviewQuickTip2, textviewQuickTipTitle, topbar);
    }
    // Reached only through a break; the numeric id is turned back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
