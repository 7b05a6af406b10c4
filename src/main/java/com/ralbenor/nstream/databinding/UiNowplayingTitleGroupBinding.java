/*
 * Binds the now-playing title layout: a RelativeLayout root that doubles as the title area, two
 * DebouncedImageButton side buttons and four MarqueeTextView labels. inflate creates the tree from
 * the layout resource and hands it to bind. bind resolves every child by ID and builds the binding
 * only when none is missing; otherwise it throws with the missing view's resource name. Callers
 * reach the views through public final fields and the root through getRoot.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;
import com.ralbenor.ui.MarqueeTextView;

public final class UiNowplayingTitleGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DebouncedImageButton uiNowplayingLeftButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingRightButton;

  @NonNull
  public final MarqueeTextView uiNowplayingSubtitle;

  @NonNull
  public final MarqueeTextView uiNowplayingSubtitle2;

  @NonNull
  public final MarqueeTextView uiNowplayingSubtitle3;

  @NonNull
  public final MarqueeTextView uiNowplayingTitle;

  /**
   * Same object as rootView; bind assigns both from the root view it receives.
   */
  @NonNull
  public final RelativeLayout uiNowplayingTitleArea;

  /**
   * Only bind calls this, after all six child lookups have returned non-null views.
   */
  private UiNowplayingTitleGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull DebouncedImageButton uiNowplayingLeftButton,
      @NonNull DebouncedImageButton uiNowplayingRightButton,
      @NonNull MarqueeTextView uiNowplayingSubtitle,
      @NonNull MarqueeTextView uiNowplayingSubtitle2,
      @NonNull MarqueeTextView uiNowplayingSubtitle3,
      @NonNull MarqueeTextView uiNowplayingTitle,
      @NonNull RelativeLayout uiNowplayingTitleArea) {
    this.rootView = rootView;
    this.uiNowplayingLeftButton = uiNowplayingLeftButton;
    this.uiNowplayingRightButton = uiNowplayingRightButton;
    this.uiNowplayingSubtitle = uiNowplayingSubtitle;
    this.uiNowplayingSubtitle2 = uiNowplayingSubtitle2;
    this.uiNowplayingSubtitle3 = uiNowplayingSubtitle3;
    this.uiNowplayingTitle = uiNowplayingTitle;
    this.uiNowplayingTitleArea = uiNowplayingTitleArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingTitleGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingTitleGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used here only for layout parameters; attaching happens in the addView
    // call below. With attachToParent true and a null parent, that call fails.
    View root = inflater.inflate(R.layout.ui_nowplaying__title_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingTitleGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child view that is missing.
    int id;
    // Lookups run in a fixed order and the first null ends the block with id still set to that
    // view's ID; if both subtitle_2 and title were missing, the message would name only
    // subtitle_2.
    missingId: {
      id = R.id.ui_nowplaying__left_button;
      DebouncedImageButton uiNowplayingLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingLeftButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__right_button;
      DebouncedImageButton uiNowplayingRightButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingRightButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__subtitle;
      MarqueeTextView uiNowplayingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSubtitle == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__subtitle_2;
      MarqueeTextView uiNowplayingSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSubtitle2 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__subtitle_3;
      MarqueeTextView uiNowplayingSubtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSubtitle3 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__title;
      MarqueeTextView uiNowplayingTitle = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTitle == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      RelativeLayout uiNowplayingTitleArea = (RelativeLayout) rootView;

      return new UiNowplayingTitleGroupBinding((RelativeLayout) rootView, uiNowplayingLeftButton,
          uiNowplayingRightButton, uiNowplayingSubtitle, uiNowplayingSubtitle2,
          uiNowplayingSubtitle3, uiNowplayingTitle, uiNowplayingTitleArea);
    }
    // Only a break reaches here, and the resource name lets the message point at the layout entry
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
