/*
 * Wraps a layout whose root is a single LinearLayout with no children looked up, so binding comes
 * down to a null check and a cast. The inflate overloads inflate the layout and pass its root to
 * bind, which returns a binding whose two fields hold the same view.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

public final class UiBrowseLinearWrapperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed under the layout's own id.
   */
  @NonNull
  public final LinearLayout uiBrowseLinearWrapper;

  private UiBrowseLinearWrapperBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout uiBrowseLinearWrapper) {
    this.rootView = rootView;
    this.uiBrowseLinearWrapper = uiBrowseLinearWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowseLinearWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowseLinearWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_browse__linear_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowseLinearWrapperBinding bind(@NonNull View rootView) {
    // bind makes no child lookup here, so without this check a null root would pass the cast and
    // yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout uiBrowseLinearWrapper = (LinearLayout) rootView;

    return new UiBrowseLinearWrapperBinding((LinearLayout) rootView, uiBrowseLinearWrapper);
  }
}
