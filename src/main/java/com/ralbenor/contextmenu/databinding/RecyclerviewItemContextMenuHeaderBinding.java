/*
 * Gives typed access to the views of the context-menu header row: one image and two scrolling-text
 * views for a title and a subheading. The inflate overloads build
 * R.layout.recyclerview_item_context_menu_header and pass the root to bind. bind looks up the
 * three children by id and wraps them with the root, or throws a NullPointerException naming the
 * first id not found.
 */
package com.ralbenor.contextmenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.contextmenu.R;
import com.ralbenor.ui.MarqueeTextView;

public final class RecyclerviewItemContextMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewFragmentContextMain;

  /**
   * Typed as the project's MarqueeTextView, so a layout that puts a different view class under
   * this id fails the cast when bind assigns it.
   */
  @NonNull
  public final MarqueeTextView textviewFragmentContextMainTitle;

  @NonNull
  public final MarqueeTextView textviewFragmentContextMenuSubheading1;

  private RecyclerviewItemContextMenuHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewFragmentContextMain,
      @NonNull MarqueeTextView textviewFragmentContextMainTitle,
      @NonNull MarqueeTextView textviewFragmentContextMenuSubheading1) {
    this.rootView = rootView;
    this.imageviewFragmentContextMain = imageviewFragmentContextMain;
    this.textviewFragmentContextMainTitle = textviewFragmentContextMainTitle;
    this.textviewFragmentContextMenuSubheading1 = textviewFragmentContextMenuSubheading1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemContextMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the header view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemContextMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; a true attachToParent with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.recyclerview_item_context_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemContextMenuHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On the first null lookup control leaves the block with id still naming that view; the image
    // is checked before the title and the subheading.
    missingId: {
      id = R.id.imageview_fragment_context_main;
      ImageView imageviewFragmentContextMain = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFragmentContextMain == null) {
        break missingId;
      }

      id = R.id.textview_fragment_context_main_title;
      MarqueeTextView textviewFragmentContextMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentContextMainTitle == null) {
        break missingId;
      }

      id = R.id.textview_fragment_context_menu_subheading1;
      MarqueeTextView textviewFragmentContextMenuSubheading1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentContextMenuSubheading1 == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new RecyclerviewItemContextMenuHeaderBinding((ConstraintLayout) rootView,
          imageviewFragmentContextMain, textviewFragmentContextMainTitle,
          textviewFragmentContextMenuSubheading1);
    }
    // The readable resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
