/*
 * Binds R.layout.ui__new_store_activity, a RelativeLayout root with a background ImageView and a
 * FrameLayout named layoutFragment. inflate creates the views, and bind checks both children
 * before building the object. The root is exposed both through getRoot() and as the uiMainActivity
 * field.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiNewStoreActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageviewBackground;

  @NonNull
  public final FrameLayout layoutFragment;

  @NonNull
  public final RelativeLayout uiMainActivity;

  private UiNewStoreActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewBackground, @NonNull FrameLayout layoutFragment,
      @NonNull RelativeLayout uiMainActivity) {
    this.rootView = rootView;
    this.imageviewBackground = imageviewBackground;
    this.layoutFragment = layoutFragment;
    this.uiMainActivity = uiMainActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNewStoreActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNewStoreActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root layout parameters come from parent, but attaching is left to addView below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ui__new_store_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNewStoreActivityBinding bind(@NonNull View rootView) {
    int id;
    // The background image is checked before the fragment frame, so when both are missing the
    // message names imageview_background; id keeps the last id tried for that message.
    missingId: {
      id = R.id.imageview_background;
      ImageView imageviewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageviewBackground == null) {
        break missingId;
      }

      id = R.id.layout_fragment;
      FrameLayout layoutFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragment == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, and a root that is not a RelativeLayout
      // fails with ClassCastException.
      RelativeLayout uiMainActivity = (RelativeLayout) rootView;

      return new UiNewStoreActivityBinding((RelativeLayout) rootView, imageviewBackground,
          layoutFragment, uiMainActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
