/*
 * Binds the ui_nowplaying__cover_art_playqueue_container layout, whose root must be a
 * PlayQueueViewPagerContainer. inflate builds the tree and hands the root to bind, which finds two
 * FrameLayout paddings and a PlayQueueViewPager by id. The root is stored twice, as rootView and
 * as uiNowplayingCoverArtPlayqueueContainer, and getRoot returns it typed as the container class.
 * A missing child stops bind with a NullPointerException naming its id.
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
import com.ralbenor.nstream.ui.nowplaying.PlayQueueViewPager;
import com.ralbenor.nstream.ui.nowplaying.PlayQueueViewPagerContainer;

public final class UiNowplayingCoverArtPlayqueueContainerBinding implements ViewBinding {
  @NonNull
  private final PlayQueueViewPagerContainer rootView;

  @NonNull
  public final FrameLayout padding1;

  @NonNull
  public final FrameLayout padding2;

  @NonNull
  public final PlayQueueViewPager uiNowplayingCoverArtPlayqueue;

  /**
   * Same instance as rootView; it is set from the cast root, not from a lookup.
   */
  @NonNull
  public final PlayQueueViewPagerContainer uiNowplayingCoverArtPlayqueueContainer;

  private UiNowplayingCoverArtPlayqueueContainerBinding(
      @NonNull PlayQueueViewPagerContainer rootView, @NonNull FrameLayout padding1,
      @NonNull FrameLayout padding2,
      @NonNull PlayQueueViewPager uiNowplayingCoverArtPlayqueue,
      @NonNull PlayQueueViewPagerContainer uiNowplayingCoverArtPlayqueueContainer) {
    this.rootView = rootView;
    this.padding1 = padding1;
    this.padding2 = padding2;
    this.uiNowplayingCoverArtPlayqueue = uiNowplayingCoverArtPlayqueue;
    this.uiNowplayingCoverArtPlayqueueContainer = uiNowplayingCoverArtPlayqueueContainer;
  }

  @Override
  @NonNull
  public PlayQueueViewPagerContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingCoverArtPlayqueueContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingCoverArtPlayqueueContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root, which bind casts. parent
    // only supplies layout params here, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_nowplaying__cover_art_playqueue_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingCoverArtPlayqueueContainerBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error message.
    int id;
    // If padding1 is found but padding2 is not, id still holds padding2 when the block breaks. The
    // thrown message then names padding2, and the pager is never looked up.
    missingId: {
      id = R.id.padding1;
      FrameLayout padding1 = ViewBindings.findChildViewById(rootView, id);
      if (padding1 == null) {
        break missingId;
      }

      id = R.id.padding2;
      FrameLayout padding2 = ViewBindings.findChildViewById(rootView, id);
      if (padding2 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__cover_art_playqueue;
      PlayQueueViewPager uiNowplayingCoverArtPlayqueue = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingCoverArtPlayqueue == null) {
        break missingId;
      }

      // Both root arguments come from the same cast. A root of another class fails here with
      // ClassCastException after all three children were found.
      return new UiNowplayingCoverArtPlayqueueContainerBinding(
          (PlayQueueViewPagerContainer) rootView, padding1, padding2,
          uiNowplayingCoverArtPlayqueue, (PlayQueueViewPagerContainer) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
