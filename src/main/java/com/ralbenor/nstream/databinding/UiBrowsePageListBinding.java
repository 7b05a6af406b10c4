/*
 * Binds a list page layout whose FrameLayout root contains a StickyGridHeadersGridView used as the
 * collection view. inflate produces the root and passes it to bind, which requires that grid to be
 * present and throws otherwise.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public final class UiBrowsePageListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Never null once constructed, because bind throws before construction if the grid cannot be
   * found.
   */
  @NonNull
  public final StickyGridHeadersGridView uiBrowseCollectionView;

  private UiBrowsePageListBinding(@NonNull FrameLayout rootView,
      @NonNull StickyGridHeadersGridView uiBrowseCollectionView) {
    this.rootView = rootView;
    this.uiBrowseCollectionView = uiBrowseCollectionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowsePageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowsePageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, the parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.ui_browse__page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowsePageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ui_browse__collection_view;
      StickyGridHeadersGridView uiBrowseCollectionView = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseCollectionView == null) {
        break missingId;
      }

      // The FrameLayout cast happens after the grid lookup, so a root of another type passes the
      // lookup and then fails here with ClassCastException.
      return new UiBrowsePageListBinding((FrameLayout) rootView, uiBrowseCollectionView);
    }
    // With a single lookup, id can only be the collection view's id when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
