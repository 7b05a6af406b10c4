/*
 * Wraps the single TextView that makes up the ui_nowplaying__mr_header_cell layout. The root and
 * the one named view are therefore the same object, and binding needs no id lookups.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

/**
 * A resource-layout "smart" class for reference via a ViewBinding
 * from ui_nowplaying__mr_header_cell.xml.
 */
public final class UiNowplayingMrHeaderCellBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same TextView instance as rootView, exposed under its layout name.
   */
  @NonNull
  public final TextView uiNowplayingMrHeaderCell;

  private UiNowplayingMrHeaderCellBinding(@NonNull TextView rootView,
      @NonNull TextView uiNowplayingMrHeaderCell) {
    this.rootView = rootView;
    this.uiNowplayingMrHeaderCell = uiNowplayingMrHeaderCell;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingMrHeaderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingMrHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand only when attachToParent is true, before
    // binding.
    View root = inflater.inflate(R.layout.ui_nowplaying__mr_header_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingMrHeaderCellBinding bind(@NonNull View rootView) {
    // Checked explicitly because the root is used directly, with no child lookup that could report
    // a missing id. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cell is the root itself, so nothing is searched for. A root that is not a TextView
    // throws ClassCastException here.
    TextView uiNowplayingMrHeaderCell = (TextView) rootView;

    return new UiNowplayingMrHeaderCellBinding((TextView) rootView, uiNowplayingMrHeaderCell);
  }
}
