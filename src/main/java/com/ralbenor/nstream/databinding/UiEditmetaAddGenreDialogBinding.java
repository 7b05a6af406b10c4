/*
 * Binds the add-genre dialog layout: a LinearLayout root holding a cancel ImageButton, an
 * appcompat SearchView, a title TextView, an add-new ImageButton and a ListView of genres. bind
 * checks the children in a fixed order and throws naming the first one absent. addGenreLayout is
 * the root itself rather than a looked-up child. Both inflate overloads hand the inflated root to
 * bind, so every holder has all six views.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiEditmetaAddGenreDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addGenreCancelButton;

  /**
   * Set from the cast root in bind with no id lookup, so it always equals rootView.
   */
  @NonNull
  public final LinearLayout addGenreLayout;

  /**
   * Typed as the androidx appcompat SearchView. A view of the framework SearchView class under
   * this id fails with ClassCastException in bind.
   */
  @NonNull
  public final SearchView addGenreSearchview;

  @NonNull
  public final TextView addGenreTitle;

  @NonNull
  public final ImageButton addNewGenreButton;

  @NonNull
  public final ListView genreList;

  private UiEditmetaAddGenreDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addGenreCancelButton, @NonNull LinearLayout addGenreLayout,
      @NonNull SearchView addGenreSearchview, @NonNull TextView addGenreTitle,
      @NonNull ImageButton addNewGenreButton, @NonNull ListView genreList) {
    this.rootView = rootView;
    this.addGenreCancelButton = addGenreCancelButton;
    this.addGenreLayout = addGenreLayout;
    this.addGenreSearchview = addGenreSearchview;
    this.addGenreTitle = addGenreTitle;
    this.addNewGenreButton = addNewGenreButton;
    this.genreList = genreList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiEditmetaAddGenreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiEditmetaAddGenreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only shapes layout params. addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_editmeta_add_genre_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiEditmetaAddGenreDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The first of five lookups. With several children missing, the earliest in this order
      // decides the message; for example, a layout lacking both the title and the list reports the
      // title.
      ImageButton addGenreCancelButton = ViewBindings.findChildViewById(rootView, R.id.add_genre_cancel_button);
      if (addGenreCancelButton == null) {
        id = R.id.add_genre_cancel_button;
        break missingId;
      }

      // This cast also checks that the root is a LinearLayout, before any other child is looked
      // up.
      LinearLayout addGenreLayout = (LinearLayout) rootView;

      SearchView addGenreSearchview = ViewBindings.findChildViewById(rootView, R.id.add_genre_searchview);
      if (addGenreSearchview == null) {
        id = R.id.add_genre_searchview;
        break missingId;
      }

      TextView addGenreTitle = ViewBindings.findChildViewById(rootView, R.id.add_genre_title);
      if (addGenreTitle == null) {
        id = R.id.add_genre_title;
        break missingId;
      }

      ImageButton addNewGenreButton = ViewBindings.findChildViewById(rootView, R.id.add_new_genre_button);
      if (addNewGenreButton == null) {
        id = R.id.add_new_genre_button;
        break missingId;
      }

      // The final check. If it passes, every required child was found and the constructor gets no
      // null argument.
      ListView genreList = ViewBindings.findChildViewById(rootView, R.id.genre_list);
      if (genreList == null) {
        id = R.id.genre_list;
        break missingId;
      }

      return new UiEditmetaAddGenreDialogBinding((LinearLayout) rootView, addGenreCancelButton,
          addGenreLayout, addGenreSearchview, addGenreTitle, addNewGenreButton, genreList);
    }
    // Only a break can reach here. id names the first failing child, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
