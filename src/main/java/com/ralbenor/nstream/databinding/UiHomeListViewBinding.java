/*
 * Wraps the ui_home__list_view layout, whose root is itself a StickyGridHeadersGridView. There are
 * no children to find, so bind only checks for null and casts. Both fields then hold that same
 * grid view.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public final class UiHomeListViewBinding implements ViewBinding {
  @NonNull
  private final StickyGridHeadersGridView rootView;

  /**
   * The same object as rootView; both come from the single cast in bind.
   */
  @NonNull
  public final StickyGridHeadersGridView uiHomeListView;

  private UiHomeListViewBinding(@NonNull StickyGridHeadersGridView rootView,
      @NonNull StickyGridHeadersGridView uiHomeListView) {
    this.rootView = rootView;
    this.uiHomeListView = uiHomeListView;
  }

  @Override
  @NonNull
  public StickyGridHeadersGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomeListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the grid's layout params without attaching it; attachToParent true with
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.ui_home__list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeListViewBinding bind(@NonNull View rootView) {
    // An explicit null check gives a named error, since no child lookup exists that would fail
    // first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    StickyGridHeadersGridView uiHomeListView = (StickyGridHeadersGridView) rootView;

    return new UiHomeListViewBinding((StickyGridHeadersGridView) rootView, uiHomeListView);
  }
}
