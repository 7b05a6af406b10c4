/*
 * Binds the ui_home__list_header layout, a FrameLayout with a single title text, to typed fields.
 * The inflate overloads inflate the layout and hand the root to bind. bind finds the title and
 * then casts the root, which is also exposed as uiHomeListHeader.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiHomeListHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title1;

  @NonNull
  public final FrameLayout uiHomeListHeader;

  private UiHomeListHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView title1,
      @NonNull FrameLayout uiHomeListHeader) {
    this.rootView = rootView;
    this.title1 = title1;
    this.uiHomeListHeader = uiHomeListHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the header layout params from it without attaching; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.ui_home__list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here id is set only on failure, not before the lookup, but the error path below still
      // receives the missing title1 ID.
      TextView title1 = ViewBindings.findChildViewById(rootView, R.id.title1);
      if (title1 == null) {
        id = R.id.title1;
        break missingId;
      }

      // Cast after the lookup, so a root of the wrong type throws ClassCastException only once
      // title1 was found.
      FrameLayout uiHomeListHeader = (FrameLayout) rootView;

      return new UiHomeListHeaderBinding((FrameLayout) rootView, title1, uiHomeListHeader);
    }
    // The only way here is a missing title1, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
