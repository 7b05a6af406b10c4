/*
 * Binds the ui_nowplaying__fragment layout, which exposes no child views. inflate builds the tree,
 * and bind only wraps its RelativeLayout root.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

public final class UiNowplayingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private UiNowplayingFragmentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the inflated RelativeLayout, not parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_nowplaying__fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingFragmentBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to report, so a null root is rejected here with the
    // message rootView. A root that is not a RelativeLayout throws ClassCastException at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UiNowplayingFragmentBinding((RelativeLayout) rootView);
  }
}
