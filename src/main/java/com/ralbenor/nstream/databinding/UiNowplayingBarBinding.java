/*
 * Binds the now playing bar layout R.layout.ui_nowplaying__bar. Its RelativeLayout root has
 * children that include a ComposeView, a legacy small now playing layout, two bar lines, cover
 * art, transport buttons and a volume group. bind splits these children into required and optional
 * ones. A missing required view aborts binding with a NullPointerException naming its id, while a
 * missing optional view is stored as null, so a layout without it still binds. The volume group is
 * wrapped in its own UiNowplayingBarVolumeGroupBinding rather than stored as a raw view, and code
 * using the nullable fields must null-check them first.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.DebouncedImageButton;
import com.ralbenor.ui.MarqueeTextView;

public final class UiNowplayingBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final RelativeLayout legacySmallNowPlaying;

  @NonNull
  public final MarqueeTextView uiNowplayingBarLine1;

  /**
   * Typed as plain View, so only its existence is checked, and no TextView methods are reachable
   * through this field.
   */
  @NonNull
  public final View uiNowplayingBarLine2;

  @NonNull
  public final ImageView uiNowplayingSmallCoverArt;

  /**
   * This field and the other nullable ones are looked up without a required check; null means the
   * inflated layout lacks that view.
   */
  @Nullable
  public final DebouncedImageButton uiNowplayingSmallNext;

  @Nullable
  public final LinearLayout uiNowplayingSmallNextContainer;

  @NonNull
  public final DebouncedImageButton uiNowplayingSmallPlaypause;

  @Nullable
  public final DebouncedImageButton uiNowplayingSmallPrev;

  @Nullable
  public final LinearLayout uiNowplayingTransportContainer;

  /**
   * A nested binding rather than a view, built by bind from the ui_nowplaying__volume_group view
   * it finds.
   */
  @NonNull
  public final UiNowplayingBarVolumeGroupBinding uiNowplayingVolumeGroup;

  private UiNowplayingBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull RelativeLayout legacySmallNowPlaying,
      @NonNull MarqueeTextView uiNowplayingBarLine1, @NonNull View uiNowplayingBarLine2,
      @NonNull ImageView uiNowplayingSmallCoverArt,
      @Nullable DebouncedImageButton uiNowplayingSmallNext,
      @Nullable LinearLayout uiNowplayingSmallNextContainer,
      @NonNull DebouncedImageButton uiNowplayingSmallPlaypause,
      @Nullable DebouncedImageButton uiNowplayingSmallPrev,
      @Nullable LinearLayout uiNowplayingTransportContainer,
      @NonNull UiNowplayingBarVolumeGroupBinding uiNowplayingVolumeGroup) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.legacySmallNowPlaying = legacySmallNowPlaying;
    this.uiNowplayingBarLine1 = uiNowplayingBarLine1;
    this.uiNowplayingBarLine2 = uiNowplayingBarLine2;
    this.uiNowplayingSmallCoverArt = uiNowplayingSmallCoverArt;
    this.uiNowplayingSmallNext = uiNowplayingSmallNext;
    this.uiNowplayingSmallNextContainer = uiNowplayingSmallNextContainer;
    this.uiNowplayingSmallPlaypause = uiNowplayingSmallPlaypause;
    this.uiNowplayingSmallPrev = uiNowplayingSmallPrev;
    this.uiNowplayingTransportContainer = uiNowplayingTransportContainer;
    this.uiNowplayingVolumeGroup = uiNowplayingVolumeGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below handles it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ui_nowplaying__bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingBarBinding bind(@NonNull View rootView) {
    int id;
    // Required lookups set id first; a null result breaks out of this block with id naming the
    // view, and the throw below reports its resource name. Lookups run in declaration order, so
    // the first missing required view is the one reported.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.legacy_small_now_playing;
      RelativeLayout legacySmallNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (legacySmallNowPlaying == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__bar_line_1;
      MarqueeTextView uiNowplayingBarLine1 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingBarLine1 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__bar_line_2;
      View uiNowplayingBarLine2 = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingBarLine2 == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__small_cover_art;
      ImageView uiNowplayingSmallCoverArt = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSmallCoverArt == null) {
        break missingId;
      }

      // Optional view, may be null
      DebouncedImageButton uiNowplayingSmallNext = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__small_next);

      // Optional view, may be null
      LinearLayout uiNowplayingSmallNextContainer = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__small_next_container);

      // The optional lookups just above pass their ids directly and leave id untouched, so they
      // can never reach the throw; id is reset here before the next required check.
      id = R.id.ui_nowplaying__small_playpause;
      DebouncedImageButton uiNowplayingSmallPlaypause = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSmallPlaypause == null) {
        break missingId;
      }

      // Optional view, may be null
      DebouncedImageButton uiNowplayingSmallPrev = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__small_prev);

      // Optional view, may be null
      LinearLayout uiNowplayingTransportContainer = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__transport_container);

      id = R.id.ui_nowplaying__volume_group;
      // Fetched as a plain View because only its existence is checked here; it is then handed to
      // UiNowplayingBarVolumeGroupBinding.bind, and any exception from that call propagates out of
      // this method uncaught.
      View uiNowplayingVolumeGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingVolumeGroup == null) {
        break missingId;
      }
      UiNowplayingBarVolumeGroupBinding binduiNowplayingVolumeGroup = UiNowplayingBarVolumeGroupBinding.bind(uiNowplayingVolumeGroup);

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException; null optional views pass straight through to the constructor.
      return new UiNowplayingBarBinding((RelativeLayout) rootView, composeView, legacySmallNowPlaying,
          uiNowplayingBarLine1, uiNowplayingBarLine2, uiNowplayingSmallCoverArt,
          uiNowplayingSmallNext, uiNowplayingSmallNextContainer, uiNowplayingSmallPlaypause,
          uiNowplayingSmallPrev, uiNowplayingTransportContainer, binduiNowplayingVolumeGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
