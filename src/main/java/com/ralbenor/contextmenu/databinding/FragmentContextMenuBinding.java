/*
 * Gives typed access to the views of the context-menu fragment layout. Both inflate overloads
 * build the layout from R.layout.fragment_context_menu and pass its root to bind. bind looks up
 * each required child by id and wraps them, with the root, in a new instance, or throws a
 * NullPointerException naming the first id it could not find. getRoot hands back the root
 * ConstraintLayout so a caller can install it as the fragment's view.
 */
package com.ralbenor.contextmenu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.contextmenu.R;

public final class FragmentContextMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonFragmentContextMenuCancel;

  @NonNull
  public final ComposeView contextMenuOldRadioComposeView;

  /**
   * Not looked up by id: bind stores the cast root view here, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerviewFragmentContextMenu;

  private FragmentContextMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonFragmentContextMenuCancel,
      @NonNull ComposeView contextMenuOldRadioComposeView,
      @NonNull ConstraintLayout frameLayout,
      @NonNull RecyclerView recyclerviewFragmentContextMenu) {
    this.rootView = rootView;
    this.buttonFragmentContextMenuCancel = buttonFragmentContextMenuCancel;
    this.contextMenuOldRadioComposeView = contextMenuOldRadioComposeView;
    this.frameLayout = frameLayout;
    this.recyclerviewFragmentContextMenu = recyclerviewFragmentContextMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is created detached, and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that parent only supplies layout params, and the explicit
    // addView below does the attaching; attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_context_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContextMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id it searched for, so
    // the code after the block can name it; lookups run in the order cancel button, compose view,
    // recycler view, which decides the id reported when several are missing.
    missingId: {
      id = R.id.button_fragment_context_menu_cancel;
      Button buttonFragmentContextMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentContextMenuCancel == null) {
        break missingId;
      }

      id = R.id.context_menu_old_radio_compose_view;
      ComposeView contextMenuOldRadioComposeView = ViewBindings.findChildViewById(rootView, id);
      if (contextMenuOldRadioComposeView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerview_fragment_context_menu;
      RecyclerView recyclerviewFragmentContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFragmentContextMenu == null) {
        break missingId;
      }

      return new FragmentContextMenuBinding((ConstraintLayout) rootView,
          buttonFragmentContextMenuCancel, contextMenuOldRadioComposeView, frameLayout,
          recyclerviewFragmentContextMenu);
    }
    // getResourceName turns the int id into its readable resource name so the exception message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
