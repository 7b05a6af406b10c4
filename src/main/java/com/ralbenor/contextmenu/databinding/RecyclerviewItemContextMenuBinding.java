/*
 * Gives typed access to the views of one context-menu row layout: an icon, a label and a playlist
 * label. The inflate overloads build R.layout.recyclerview_item_context_menu and pass the root to
 * bind. bind finds each required child by id and wraps them in a new instance, or throws a
 * NullPointerException naming the first missing id. getRoot returns the row's root
 * ConstraintLayout, which a list adapter can hand to its view holder.
 */
package com.ralbenor.contextmenu.databinding;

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

import com.ralbenor.contextmenu.R;

public final class RecyclerviewItemContextMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewRecyclerviewItemContextIcon;

  /**
   * Holds the root view itself, cast by bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final TextView playlistTextviewRecyclerviewItemContextMenu;

  @NonNull
  public final TextView textviewRecyclerviewItemContextMenu;

  private RecyclerviewItemContextMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewRecyclerviewItemContextIcon,
      @NonNull ConstraintLayout linearLayout3,
      @NonNull TextView playlistTextviewRecyclerviewItemContextMenu,
      @NonNull TextView textviewRecyclerviewItemContextMenu) {
    this.rootView = rootView;
    this.imageviewRecyclerviewItemContextIcon = imageviewRecyclerviewItemContextIcon;
    this.linearLayout3 = linearLayout3;
    this.playlistTextviewRecyclerviewItemContextMenu = playlistTextviewRecyclerviewItemContextMenu;
    this.textviewRecyclerviewItemContextMenu = textviewRecyclerviewItemContextMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached from any parent; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens through addView
    // below, which throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.recyclerview_item_context_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemContextMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup leaves id set to the id just searched and jumps past the return, so the
    // exception below names exactly that view; the icon is checked first, then the playlist label,
    // then the main label.
    missingId: {
      id = R.id.imageview_recyclerview_item_context_icon;
      ImageView imageviewRecyclerviewItemContextIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewRecyclerviewItemContextIcon == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the missing-view error, if the root is not a
      // ConstraintLayout.
      ConstraintLayout linearLayout3 = (ConstraintLayout) rootView;

      id = R.id.playlist_textview_recyclerview_item_context_menu;
      TextView playlistTextviewRecyclerviewItemContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (playlistTextviewRecyclerviewItemContextMenu == null) {
        break missingId;
      }

      id = R.id.textview_recyclerview_item_context_menu;
      TextView textviewRecyclerviewItemContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerviewItemContextMenu == null) {
        break missingId;
      }

      return new RecyclerviewItemContextMenuBinding((ConstraintLayout) rootView,
          imageviewRecyclerviewItemContextIcon, linearLayout3,
          playlistTextviewRecyclerviewItemContextMenu, textviewRecyclerviewItemContextMenu);
    }
    // Turns the numeric id into its resource name so the message identifies the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
