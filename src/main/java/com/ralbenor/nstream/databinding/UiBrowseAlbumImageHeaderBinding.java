/*
 * Binds the album image header layout, a LinearLayout root holding one required ImageView. inflate
 * creates the tree from R.layout.ui_browse__album_image_header and hands it to bind. bind throws a
 * NullPointerException naming imageView if that child is absent. Otherwise it returns a binding
 * whose uiBrowseAlbumImageHeader field and getRoot both give the same root view.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiBrowseAlbumImageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout uiBrowseAlbumImageHeader;

  private UiBrowseAlbumImageHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout uiBrowseAlbumImageHeader) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.uiBrowseAlbumImageHeader = uiBrowseAlbumImageHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseAlbumImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true with a null parent fails at addView. With false, the parent, if given, only
   * supplies layout parameters.
   */
  @NonNull
  public static UiBrowseAlbumImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__album_image_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseAlbumImageHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }

      // The root doubles as this field. The cast throws ClassCastException if bind is given a view
      // that is not a LinearLayout.
      LinearLayout uiBrowseAlbumImageHeader = (LinearLayout) rootView;

      return new UiBrowseAlbumImageHeaderBinding((LinearLayout) rootView, imageView,
          uiBrowseAlbumImageHeader);
    }
    // Runs only after the break, so the message always names imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
