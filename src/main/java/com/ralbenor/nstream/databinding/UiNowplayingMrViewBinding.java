/*
 * Wraps the single ListView that forms the ui_nowplaying__mr_view layout, so the root and its
 * named field refer to one object. inflate creates that view and bind only casts it, with no child
 * lookups.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

/**
 * A resource-layout "smart" class for reference via a ViewBinding
 * from ui_nowplaying__mr_view.xml.
 */
public final class UiNowplayingMrViewBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  /**
   * The same ListView instance as rootView, exposed under its layout name.
   */
  @NonNull
  public final ListView uiNowplayingMrView;

  private UiNowplayingMrViewBinding(@NonNull ListView rootView, @NonNull ListView uiNowplayingMrView) {
    this.rootView = rootView;
    this.uiNowplayingMrView = uiNowplayingMrView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingMrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingMrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent can supply LayoutParams, then added manually if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ui_nowplaying__mr_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingMrViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is made: the root is the list. A root of any other class throws
    // ClassCastException here.
    ListView uiNowplayingMrView = (ListView) rootView;

    return new UiNowplayingMrViewBinding((ListView) rootView, uiNowplayingMrView);
  }
}
