/*
 * Binds the R.layout.recyclerview_item_select_preset_position layout, exposing two ImageViews and
 * two MarqueeTextViews along with the root. inflate creates the tree and hands its root to bind,
 * which finds the four children by ID and throws if any is missing. The field linearLayout2 is not
 * looked up but is the root itself, so it and getRoot refer to the same ConstraintLayout.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.MarqueeTextView;

public final class RecyclerviewItemSelectPresetPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewRecyclerviewItemSelectPresetPositionIcon;

  @NonNull
  public final ImageView imageviewRecyclerviewItemSelectPresetPositionPresetIcon;

  /**
   * Holds the root view, not a child; bind assigns it by casting rootView, so it is always the
   * same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final MarqueeTextView textviewRecyclerviewItemSelectPresetPositionSubtitle;

  @NonNull
  public final MarqueeTextView textviewRecyclerviewItemSelectPresetPositionTitle;

  /**
   * Reached only from bind after all four lookups succeed, so every stored reference is non-null.
   */
  private RecyclerviewItemSelectPresetPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewRecyclerviewItemSelectPresetPositionIcon,
      @NonNull ImageView imageviewRecyclerviewItemSelectPresetPositionPresetIcon,
      @NonNull ConstraintLayout linearLayout2,
      @NonNull MarqueeTextView textviewRecyclerviewItemSelectPresetPositionSubtitle,
      @NonNull MarqueeTextView textviewRecyclerviewItemSelectPresetPositionTitle) {
    this.rootView = rootView;
    this.imageviewRecyclerviewItemSelectPresetPositionIcon = imageviewRecyclerviewItemSelectPresetPositionIcon;
    this.imageviewRecyclerviewItemSelectPresetPositionPresetIcon = imageviewRecyclerviewItemSelectPresetPositionPresetIcon;
    this.linearLayout2 = linearLayout2;
    this.textviewRecyclerviewItemSelectPresetPositionSubtitle = textviewRecyclerviewItemSelectPresetPositionSubtitle;
    this.textviewRecyclerviewItemSelectPresetPositionTitle = textviewRecyclerviewItemSelectPresetPositionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemSelectPresetPositionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the inflater is never asked to attach,
   * so bind always receives the layout's own root.
   */
  @NonNull
  public static RecyclerviewItemSelectPresetPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recyclerview_item_select_preset_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since it is cast to that type twice below.
   */
  @NonNull
  public static RecyclerviewItemSelectPresetPositionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    missingId: {
      id = R.id.imageview_recyclerview_item_select_preset_position_icon;
      ImageView imageviewRecyclerviewItemSelectPresetPositionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewRecyclerviewItemSelectPresetPositionIcon == null) {
        break missingId;
      }

      id = R.id.imageview_recyclerview_item_select_preset_position_preset_icon;
      ImageView imageviewRecyclerviewItemSelectPresetPositionPresetIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewRecyclerviewItemSelectPresetPositionPresetIcon == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches beneath rootView, so it is
      // taken by a cast instead; this step sits between lookups and cannot fail by null.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      id = R.id.textview_recyclerview_item_select_preset_position_subtitle;
      MarqueeTextView textviewRecyclerviewItemSelectPresetPositionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerviewItemSelectPresetPositionSubtitle == null) {
        break missingId;
      }

      // If both text views were missing, the subtitle lookup above would break first, so the error
      // would name the subtitle ID.
      id = R.id.textview_recyclerview_item_select_preset_position_title;
      MarqueeTextView textviewRecyclerviewItemSelectPresetPositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerviewItemSelectPresetPositionTitle == null) {
        break missingId;
      }

      return new RecyclerviewItemSelectPresetPositionBinding((ConstraintLayout) rootView,
          imageviewRecyclerviewItemSelectPresetPositionIcon,
          imageviewRecyclerviewItemSelectPresetPositionPresetIcon, linearLayout2,
          textviewRecyclerviewItemSelectPresetPositionSubtitle,
          textviewRecyclerviewItemSelectPresetPositionTitle);
    }
    // getResourceName gives the full resource name of the failed ID, which the exception message
    // includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
