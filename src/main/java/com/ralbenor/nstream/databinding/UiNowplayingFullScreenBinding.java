/*
 * Holds typed references to the views of the full-screen now-playing layout, resolved once from an
 * inflated view tree. The inflate overloads inflate R.layout.ui_nowplaying__full_screen and pass
 * the root to bind. bind looks up each id under that root, wraps six included sub-layouts in their
 * own binding classes, and hands everything to the private constructor. A required view that
 * cannot be found stops construction with a NullPointerException naming its id, while the nullable
 * fields simply stay null. The root FrameLayout is both getRoot() and the
 * uiNowplayingFullNowPlaying field.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.nowplaying.PlayQueueListView;
import com.ralbenor.ui.DebouncedButton;
import com.ralbenor.ui.DebouncedImageButton;
import com.ralbenor.ui.MarqueeTextView;

/**
 * A resource-layout "smart" class for reference via a ViewBinding
 * from ui_nowplaying__full_screen.xml.
 */
public final class UiNowplayingFullScreenBinding implements ViewBinding {
  /**
   * The inflated root view. bind casts the same object for uiNowplayingFullNowPlaying, so the two
   * references are identical.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required field. bind throws before construction if no view with id composeView is found, so
   * this is non-null on any built binding.
   */
  @NonNull
  public final ComposeView composeView;

  /**
   * Nullable because bind looks it up without a check. Code using any of the four Guideline fields
   * must handle null.
   */
  @Nullable
  public final Guideline guideline25;

  @Nullable
  public final Guideline guideline75;

  @Nullable
  public final Guideline leftGuideline25;

  /**
   * Required FrameLayout found by id progress_frequency_group. It is the second view bind checks.
   */
  @NonNull
  public final FrameLayout progressFrequencyGroup;

  @Nullable
  public final Guideline rightGuideline75;

  @NonNull
  public final FrameLayout transportPresetGroup;

  /**
   * Found by id ui_nowplaying__big_button, with a double underscore. That id is distinct from the
   * one behind uiNowplayingBigButton1, and both fields may be null.
   */
  @Nullable
  public final DebouncedButton uiNowplayingBigButton;

  /**
   * Found by id ui_nowplaying_big_button, with a single underscore.
   */
  @Nullable
  public final DebouncedButton uiNowplayingBigButton1;

  @Nullable
  public final ProgressBar uiNowplayingCentre;

  /**
   * Found by id ui_nowplaying_close_button, which has a single underscore unlike most ids in this
   * layout.
   */
  @NonNull
  public final DebouncedImageButton uiNowplayingCloseButton;

  @Nullable
  public final ImageView uiNowplayingCoverArt;

  /**
   * A nested binding rather than a View. bind located the included container and bound that
   * sub-tree's own views, so its fields reach into the included layout.
   */
  @NonNull
  public final UiNowplayingCoverArtPlayqueueContainerBinding uiNowplayingCoverArtPlayqueueContainer;

  /**
   * Required LinearLayout. A missing one is reported only if every view checked before it was
   * found.
   */
  @NonNull
  public final LinearLayout uiNowplayingForeground;

  /**
   * Nested binding for the included frequency group, built from the View found by id
   * ui_nowplaying__frequency_group.
   */
  @NonNull
  public final UiNowplayingFrequencyGroupBinding uiNowplayingFrequencyGroup;

  /**
   * Not looked up by id: it is the root view itself, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout uiNowplayingFullNowPlaying;

  /**
   * Required list, while its container field uiNowplayingListPlayqueueContainer is optional and
   * may be null.
   */
  @NonNull
  public final PlayQueueListView uiNowplayingListPlayqueue;

  @Nullable
  public final RelativeLayout uiNowplayingListPlayqueueContainer;

  /**
   * Required MarqueeTextView found by id ui_nowplaying__message.
   */
  @NonNull
  public final MarqueeTextView uiNowplayingMessage;

  @NonNull
  public final DebouncedImageButton uiNowplayingOptionsButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingPlayqueueButton;

  @NonNull
  public final DebouncedImageButton uiNowplayingPresetButton;

  /**
   * Nested binding for the included progress group. Its own bind has already resolved the views
   * inside it.
   */
  @NonNull
  public final UiNowplayingProgressGroupBinding uiNowplayingProgressGroup;

  @NonNull
  public final TextView uiNowplayingSource;

  @NonNull
  public final ImageView uiNowplayingSourceIcon;

  @NonNull
  public final ImageView uiNowplayingSourceLogo;

  /**
   * The field name differs from the binding type: it is bound from the view with id
   * ui_nowplaying__title_area using UiNowplayingTitleGroupBinding.
   */
  @NonNull
  public final UiNowplayingTitleGroupBinding uiNowplayingTitleArea;

  /**
   * Nested binding for the transport group. It is built only after every required view checked
   * earlier was found.
   */
  @NonNull
  public final UiNowplayingTransportGroupBinding uiNowplayingTransportGroup;

  /**
   * Nested binding for the volume group, the last required lookup in bind.
   */
  @NonNull
  public final UiNowplayingVolumeGroupBinding uiNowplayingVolumeGroup;

  private UiNowplayingFullScreenBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView composeView, @Nullable Guideline guideline25,
      @Nullable Guideline guideline75, @Nullable Guideline leftGuideline25,
      @NonNull FrameLayout progressFrequencyGroup, @Nullable Guideline rightGuideline75,
      @NonNull FrameLayout transportPresetGroup, @Nullable DebouncedButton uiNowplayingBigButton,
      @Nullable DebouncedButton uiNowplayingBigButton1, @Nullable ProgressBar uiNowplayingCentre,
      @NonNull DebouncedImageButton uiNowplayingCloseButton, @Nullable ImageView uiNowplayingCoverArt,
      @NonNull UiNowplayingCoverArtPlayqueueContainerBinding uiNowplayingCoverArtPlayqueueContainer,
      @NonNull LinearLayout uiNowplayingForeground,
      @NonNull UiNowplayingFrequencyGroupBinding uiNowplayingFrequencyGroup,
      @NonNull FrameLayout uiNowplayingFullNowPlaying,
      @NonNull PlayQueueListView uiNowplayingListPlayqueue,
      @Nullable RelativeLayout uiNowplayingListPlayqueueContainer,
      @NonNull MarqueeTextView uiNowplayingMessage,
      @NonNull DebouncedImageButton uiNowplayingOptionsButton,
      @NonNull DebouncedImageButton uiNowplayingPlayqueueButton,
      @NonNull DebouncedImageButton uiNowplayingPresetButton,
      @NonNull UiNowplayingProgressGroupBinding uiNowplayingProgressGroup,
      @NonNull TextView uiNowplayingSource, @NonNull ImageView uiNowplayingSourceIcon,
      @NonNull ImageView uiNowplayingSourceLogo,
      @NonNull UiNowplayingTitleGroupBinding uiNowplayingTitleArea,
      @NonNull UiNowplayingTransportGroupBinding uiNowplayingTransportGroup,
      @NonNull UiNowplayingVolumeGroupBinding uiNowplayingVolumeGroup) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.guideline25 = guideline25;
    this.guideline75 = guideline75;
    this.leftGuideline25 = leftGuideline25;
    this.progressFrequencyGroup = progressFrequencyGroup;
    this.rightGuideline75 = rightGuideline75;
    this.transportPresetGroup = transportPresetGroup;
    this.uiNowplayingBigButton = uiNowplayingBigButton;
    this.uiNowplayingBigButton1 = uiNowplayingBigButton1;
    this.uiNowplayingCentre = uiNowplayingCentre;
    this.uiNowplayingCloseButton = uiNowplayingCloseButton;
    this.uiNowplayingCoverArt = uiNowplayingCoverArt;
    this.uiNowplayingCoverArtPlayqueueContainer = uiNowplayingCoverArtPlayqueueContainer;
    this.uiNowplayingForeground = uiNowplayingForeground;
    this.uiNowplayingFrequencyGroup = uiNowplayingFrequencyGroup;
    this.uiNowplayingFullNowPlaying = uiNowplayingFullNowPlaying;
    this.uiNowplayingListPlayqueue = uiNowplayingListPlayqueue;
    this.uiNowplayingListPlayqueueContainer = uiNowplayingListPlayqueueContainer;
    this.uiNowplayingMessage = uiNowplayingMessage;
    this.uiNowplayingOptionsButton = uiNowplayingOptionsButton;
    this.uiNowplayingPlayqueueButton = uiNowplayingPlayqueueButton;
    this.uiNowplayingPresetButton = uiNowplayingPresetButton;
    this.uiNowplayingProgressGroup = uiNowplayingProgressGroup;
    this.uiNowplayingSource = uiNowplayingSource;
    this.uiNowplayingSourceIcon = uiNowplayingSourceIcon;
    this.uiNowplayingSourceLogo = uiNowplayingSourceLogo;
    this.uiNowplayingTitleArea = uiNowplayingTitleArea;
    this.uiNowplayingTransportGroup = uiNowplayingTransportGroup;
    this.uiNowplayingVolumeGroup = uiNowplayingVolumeGroup;
  }

  /**
   * Returns the same FrameLayout object that is held in uiNowplayingFullNowPlaying.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNowplayingFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to produce LayoutParams, and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNowplayingFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets parent, when given, supply LayoutParams for the root.
    // The add is left to the step below, so the call returns the root view itself rather than
    // parent.
    View root = inflater.inflate(R.layout.ui_nowplaying__full_screen, parent, false);
    // The view is added before bind runs, so it is already in parent even if bind then throws for
    // a missing view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNowplayingFullScreenBinding bind(@NonNull View rootView) {
    // Views that are not checked for null are optional in this layout.
    int id;
    // The labelled block is an exit path. Each required lookup first stores its id in id, and a
    // failed lookup breaks to the code after the block, which reads id to know which view was
    // missing. Optional lookups never assign id because they never break.
    missingId: {
      id = R.id.composeView;
      // findChildViewById searches below rootView and returns the match cast to the declared type.
      // A view with this id but another class fails here with ClassCastException rather than being
      // treated as missing.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Optional lookup with no id assignment and no check. A missing guideline just passes null
      // to the constructor.
      Guideline guideline25 = ViewBindings.findChildViewById(rootView, R.id.guideline25);

      Guideline guideline75 = ViewBindings.findChildViewById(rootView, R.id.guideline75);

      Guideline leftGuideline25 = ViewBindings.findChildViewById(rootView, R.id.leftGuideline25);

      id = R.id.progress_frequency_group;
      FrameLayout progressFrequencyGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressFrequencyGroup == null) {
        break missingId;
      }

      Guideline rightGuideline75 = ViewBindings.findChildViewById(rootView, R.id.rightGuideline75);

      id = R.id.transport_preset_group;
      FrameLayout transportPresetGroup = ViewBindings.findChildViewById(rootView, id);
      if (transportPresetGroup == null) {
        break missingId;
      }

      // This lookup and the next use ids that differ only by one underscore, and each result goes
      // to its own field.
      DebouncedButton uiNowplayingBigButton = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__big_button);

      DebouncedButton uiNowplayingBigButton1 = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying_big_button);

      ProgressBar uiNowplayingCentre = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__centre);

      // Lookup order decides the message. For example, if both the close button and the message
      // view are missing, the exception names ui_nowplaying_close_button, because it is checked
      // first.
      id = R.id.ui_nowplaying_close_button;
      DebouncedImageButton uiNowplayingCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingCloseButton == null) {
        break missingId;
      }

      // Optional: a missing cover-art ImageView leaves the field null.
      ImageView uiNowplayingCoverArt = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__cover_art);

      id = R.id.ui_nowplaying__cover_art_playqueue_container;
      // Looked up as a plain View because only the nested binding below needs it.
      View uiNowplayingCoverArtPlayqueueContainer = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingCoverArtPlayqueueContainer == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's own views. It may throw its own
      // NullPointerException, which propagates out of this method unchanged.
      UiNowplayingCoverArtPlayqueueContainerBinding binding_uiNowplayingCoverArtPlayqueueContainer = UiNowplayingCoverArtPlayqueueContainerBinding.bind(uiNowplayingCoverArtPlayqueueContainer);

      id = R.id.ui_nowplaying__foreground;
      LinearLayout uiNowplayingForeground = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingForeground == null) {
        break missingId;
      }

      // Same two-step pattern as the container above: find the include's root, then bind it.
      id = R.id.ui_nowplaying__frequency_group;
      View uiNowplayingFrequencyGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingFrequencyGroup == null) {
        break missingId;
      }
      UiNowplayingFrequencyGroupBinding binding_uiNowplayingFrequencyGroup = UiNowplayingFrequencyGroupBinding.bind(uiNowplayingFrequencyGroup);

      // The root carries this id itself, so it is cast rather than searched for. A root that is
      // not a FrameLayout fails here with ClassCastException.
      FrameLayout uiNowplayingFullNowPlaying = (FrameLayout) rootView;

      id = R.id.ui_nowplaying__list_playqueue;
      PlayQueueListView uiNowplayingListPlayqueue = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingListPlayqueue == null) {
        break missingId;
      }

      // Optional, unlike the list view inside it that was checked just above.
      RelativeLayout uiNowplayingListPlayqueueContainer = ViewBindings.findChildViewById(rootView,
          R.id.ui_nowplaying__list_playqueue_container);

      id = R.id.ui_nowplaying__message;
      MarqueeTextView uiNowplayingMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingMessage == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__options_button;
      DebouncedImageButton uiNowplayingOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingOptionsButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__playqueue_button;
      DebouncedImageButton uiNowplayingPlayqueueButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingPlayqueueButton == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__preset_button;
      DebouncedImageButton uiNowplayingPresetButton = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingPresetButton == null) {
        break missingId;
      }

      // Required include: once found, it is bound by UiNowplayingProgressGroupBinding.
      id = R.id.ui_nowplaying__progress_group;
      View uiNowplayingProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingProgressGroup == null) {
        break missingId;
      }
      UiNowplayingProgressGroupBinding binding_uiNowplayingProgressGroup = UiNowplayingProgressGroupBinding.bind(uiNowplayingProgressGroup);

      id = R.id.ui_nowplaying__source;
      TextView uiNowplayingSource = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSource == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__source_icon;
      ImageView uiNowplayingSourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSourceIcon == null) {
        break missingId;
      }

      id = R.id.ui_nowplaying__source_logo;
      ImageView uiNowplayingSourceLogo = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingSourceLogo == null) {
        break missingId;
      }

      // The view found here is bound with UiNowplayingTitleGroupBinding, even though the id and
      // field say title_area.
      id = R.id.ui_nowplaying__title_area;
      View uiNowplayingTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTitleArea == null) {
        break missingId;
      }
      UiNowplayingTitleGroupBinding binding_uiNowplayingTitleArea = UiNowplayingTitleGroupBinding.bind(uiNowplayingTitleArea);

      id = R.id.ui_nowplaying__transport_group;
      View uiNowplayingTransportGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingTransportGroup == null) {
        break missingId;
      }
      UiNowplayingTransportGroupBinding binding_uiNowplayingTransportGroup = UiNowplayingTransportGroupBinding.bind(uiNowplayingTransportGroup);

      // Last required lookup. Reaching the return below means all required ids were found.
      id = R.id.ui_nowplaying__volume_group;
      View uiNowplayingVolumeGroup = ViewBindings.findChildViewById(rootView, id);
      if (uiNowplayingVolumeGroup == null) {
        break missingId;
      }
      UiNowplayingVolumeGroupBinding binding_uiNowplayingVolumeGroup = UiNowplayingVolumeGroupBinding.bind(uiNowplayingVolumeGroup);

      // Reached only when every required lookup succeeded. The nested bindings, not their raw
      // Views, go to the constructor.
      return new UiNowplayingFullScreenBinding((FrameLayout) rootView, composeView, guideline25,
          guideline75, leftGuideline25, progressFrequencyGroup, rightGuideline75,
          transportPresetGroup, uiNowplayingBigButton, uiNowplayingBigButton1, uiNowplayingCentre,
          uiNowplayingCloseButton, uiNowplayingCoverArt,
          binding_uiNowplayingCoverArtPlayqueueContainer, uiNowplayingForeground,
          binding_uiNowplayingFrequencyGroup, uiNowplayingFullNowPlaying, uiNowplayingListPlayqueue,
          uiNowplayingListPlayqueueContainer, uiNowplayingMessage, uiNowplayingOptionsButton,
          uiNowplayingPlayqueueButton, uiNowplayingPresetButton,
          binding_uiNowplayingProgressGroup, uiNowplayingSource, uiNowplayingSourceIcon,
          uiNowplayingSourceLogo, binding_uiNowplayingTitleArea, binding_uiNowplayingTransportGroup,
          binding_uiNowplayingVolumeGroup);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into
    // the full package:type/entry name for the message, for example one ending in
    // id/ui_nowplaying__message when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view raises an exception instead of returning null, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
