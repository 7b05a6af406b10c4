/*
 * Wraps the zero_size_view layout, whose root is itself the only bound view, so zeroSizeView and
 * getRoot return the same object.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

public final class ZeroSizeViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View zeroSizeView;

  private ZeroSizeViewBinding(@NonNull View rootView, @NonNull View zeroSizeView) {
    this.rootView = rootView;
    this.zeroSizeView = zeroSizeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZeroSizeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZeroSizeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so root is the layout's root view; addView below
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.zero_size_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZeroSizeViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView; no id lookup exists that could otherwise
    // report it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup takes place: the root doubles as zeroSizeView, so the layout needs no id for
    // it.
    View zeroSizeView = (View) rootView;

    return new ZeroSizeViewBinding(rootView, zeroSizeView);
  }
}
