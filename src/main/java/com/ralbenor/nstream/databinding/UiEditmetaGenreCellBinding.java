/*
 * Binds the ui_editmeta_genre_cell layout, a LinearLayout row holding a genre text and a remove
 * button, to typed fields. Both inflate overloads pass the inflated root to bind. bind finds the
 * two children by ID in that order and throws if either is absent, so a returned instance always
 * has both views.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiEditmetaGenreCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final ImageButton removeGenreButton;

  /**
   * Called only from bind, after both lookups have succeeded.
   */
  private UiEditmetaGenreCellBinding(@NonNull LinearLayout rootView, @NonNull TextView genreText,
      @NonNull ImageButton removeGenreButton) {
    this.rootView = rootView;
    this.genreText = genreText;
    this.removeGenreButton = removeGenreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiEditmetaGenreCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiEditmetaGenreCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; with attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.ui_editmeta_genre_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiEditmetaGenreCellBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the failed lookup. For example, if genre_text is present but
    // remove_genre_button is not, the message names remove_genre_button.
    missingId: {
      id = R.id.genre_text;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.remove_genre_button;
      ImageButton removeGenreButton = ViewBindings.findChildViewById(rootView, id);
      if (removeGenreButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout, and this check
      // comes only after both children were found.
      return new UiEditmetaGenreCellBinding((LinearLayout) rootView, genreText, removeGenreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
