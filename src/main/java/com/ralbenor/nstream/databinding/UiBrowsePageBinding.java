/*
 * Binds the browse page layout, whose FrameLayout root contains a pager and its page-info control,
 * filter and page-control containers, progress bars, a no-content text, a disable mask and cover
 * art images. inflate hands the root to bind, which resolves ten required children in a fixed
 * order and throws, naming the first one missing. The cover art view is the only optional one: its
 * lookup never aborts binding, so its field may be null. Every other field is set whenever a
 * binding exists.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.PagingInfoControl;

public final class UiBrowsePageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout framelayoutFilterMenu;

  @NonNull
  public final FrameLayout framelayoutPageControls;

  @NonNull
  public final ProgressBar uiBrowseActivity;

  @NonNull
  public final ImageView uiBrowseBackCoverArt;

  /**
   * Null whenever the bound root has no view with this id below it, so each use needs a null
   * check.
   */
  @Nullable
  public final ImageView uiBrowseCoverArt;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View uiBrowseDisableMask;

  @NonNull
  public final RelativeLayout uiBrowseForeground;

  @NonNull
  public final TextView uiBrowseNoContent;

  @NonNull
  public final PagingInfoControl uiBrowsePagingBrowserPageInfo;

  @NonNull
  public final ViewPager uiBrowsePagingBrowserPager;

  @NonNull
  public final ProgressBar uiBrowseProgress;

  private UiBrowsePageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout framelayoutFilterMenu, @NonNull FrameLayout framelayoutPageControls,
      @NonNull ProgressBar uiBrowseActivity, @NonNull ImageView uiBrowseBackCoverArt,
      @Nullable ImageView uiBrowseCoverArt, @NonNull View uiBrowseDisableMask,
      @NonNull RelativeLayout uiBrowseForeground, @NonNull TextView uiBrowseNoContent,
      @NonNull PagingInfoControl uiBrowsePagingBrowserPageInfo,
      @NonNull ViewPager uiBrowsePagingBrowserPager, @NonNull ProgressBar uiBrowseProgress) {
    this.rootView = rootView;
    this.framelayoutFilterMenu = framelayoutFilterMenu;
    this.framelayoutPageControls = framelayoutPageControls;
    this.uiBrowseActivity = uiBrowseActivity;
    this.uiBrowseBackCoverArt = uiBrowseBackCoverArt;
    this.uiBrowseCoverArt = uiBrowseCoverArt;
    this.uiBrowseDisableMask = uiBrowseDisableMask;
    this.uiBrowseForeground = uiBrowseForeground;
    this.uiBrowseNoContent = uiBrowseNoContent;
    this.uiBrowsePagingBrowserPageInfo = uiBrowsePagingBrowserPageInfo;
    this.uiBrowsePagingBrowserPager = uiBrowsePagingBrowserPager;
    this.uiBrowseProgress = uiBrowseProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiBrowsePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrowsePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with the parent, if given, only shaping layout params;
    // attaching happens afterwards only on request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_browse__page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrowsePageBinding bind(@NonNull View rootView) {
    // Set before each required lookup so that, after a break, it identifies the missing view.
    int id;
    missingId: {
      id = R.id.framelayout_filter_menu;
      FrameLayout framelayoutFilterMenu = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutFilterMenu == null) {
        break missingId;
      }

      id = R.id.framelayout_page_controls;
      FrameLayout framelayoutPageControls = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutPageControls == null) {
        break missingId;
      }

      id = R.id.ui_browse__activity;
      ProgressBar uiBrowseActivity = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseActivity == null) {
        break missingId;
      }

      id = R.id.ui_browse__back_cover_art;
      ImageView uiBrowseBackCoverArt = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseBackCoverArt == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      ImageView uiBrowseCoverArt = ViewBindings.findChildViewById(rootView, R.id.ui_browse__cover_art);

      // The optional lookup above leaves id untouched, so id is set again here before the next
      // required view is sought.
      id = R.id.ui_browse__disable_mask;
      View uiBrowseDisableMask = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseDisableMask == null) {
        break missingId;
      }

      id = R.id.ui_browse__foreground;
      RelativeLayout uiBrowseForeground = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseForeground == null) {
        break missingId;
      }

      id = R.id.ui_browse__no_content;
      TextView uiBrowseNoContent = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseNoContent == null) {
        break missingId;
      }

      id = R.id.ui_browse__paging_browser_page_info;
      PagingInfoControl uiBrowsePagingBrowserPageInfo = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowsePagingBrowserPageInfo == null) {
        break missingId;
      }

      id = R.id.ui_browse__paging_browser_pager;
      ViewPager uiBrowsePagingBrowserPager = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowsePagingBrowserPager == null) {
        break missingId;
      }

      id = R.id.ui_browse__progress;
      ProgressBar uiBrowseProgress = ViewBindings.findChildViewById(rootView, id);
      if (uiBrowseProgress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all required lookups, so a root of another type
      // fails here with ClassCastException rather than a missing-view error; uiBrowseCoverArt is
      // passed through even when null.
      return new UiBrowsePageBinding((FrameLayout) rootView, framelayoutFilterMenu,
          framelayoutPageControls, uiBrowseActivity, uiBrowseBackCoverArt, uiBrowseCoverArt,
          uiBrowseDisableMask, uiBrowseForeground, uiBrowseNoContent, uiBrowsePagingBrowserPageInfo,
          uiBrowsePagingBrowserPager, uiBrowseProgress);
    }
    // Names the first missing required view in lookup order; for example, if both the foreground
    // and the pager are absent, the foreground's id is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
