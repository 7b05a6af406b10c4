/*
 * Binds a genre cell for metadata editing: a LinearLayout root with an add ImageButton, a
 * genre-name TextView and a disclosure ImageView. bind checks the three children in the order add
 * button, genre name, disclosure. It stops at the first missing one and never builds a partial
 * holder. The inflate overloads create the root, optionally add it to a parent, and return the
 * result of bind.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiEditmetaAddGenreCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addGenreCellAddButton;

  @NonNull
  public final TextView addGenreCellGenreName;

  /**
   * Typed as ImageView. An ImageButton, which extends ImageView, also passes the assignment in
   * bind.
   */
  @NonNull
  public final ImageView addSubDisclosure;

  private UiEditmetaAddGenreCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addGenreCellAddButton, @NonNull TextView addGenreCellGenreName,
      @NonNull ImageView addSubDisclosure) {
    this.rootView = rootView;
    this.addGenreCellAddButton = addGenreCellAddButton;
    this.addGenreCellGenreName = addGenreCellGenreName;
    this.addSubDisclosure = addSubDisclosure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiEditmetaAddGenreCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiEditmetaAddGenreCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can supply layout params. Attaching is left to addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_editmeta_add_genre_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiEditmetaAddGenreCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for the message. If all three children are absent, only the add button's id
      // is reported.
      ImageButton addGenreCellAddButton = ViewBindings.findChildViewById(rootView, R.id.add_genre_cell_add_button);
      if (addGenreCellAddButton == null) {
        id = R.id.add_genre_cell_add_button;
        break missingId;
      }

      TextView addGenreCellGenreName = ViewBindings.findChildViewById(rootView, R.id.add_genre_cell_genre_name);
      if (addGenreCellGenreName == null) {
        id = R.id.add_genre_cell_genre_name;
        break missingId;
      }

      // The last check. Reaching the constructor below means all three lookups returned a view.
      ImageView addSubDisclosure = ViewBindings.findChildViewById(rootView, R.id.add_sub_disclosure);
      if (addSubDisclosure == null) {
        id = R.id.add_sub_disclosure;
        break missingId;
      }

      // There is no self-reference field here. The cast throws ClassCastException unless the root
      // is a LinearLayout.
      return new UiEditmetaAddGenreCellBinding((LinearLayout) rootView, addGenreCellAddButton,
          addGenreCellGenreName, addSubDisclosure);
    }
    // id holds the first failing id. Its resource name is put into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
