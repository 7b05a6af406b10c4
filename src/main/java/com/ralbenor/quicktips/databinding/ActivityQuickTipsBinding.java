/*
 * Binds the quick tips activity layout: it inflates R.layout.activity_quick_tips and looks up the
 * done button, the TabLayout page indicator and the ViewPager by id, exposing them as final
 * fields. Both inflate overloads end in bind. bind either returns a fully populated binding or
 * throws, so callers never see one of these fields set to null. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.ralbenor.quicktips.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenor.quicktips.R;

public final class ActivityQuickTipsBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot hands back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonQuickTipDone;

  @NonNull
  public final TabLayout pageIndicatorQuickTips;

  @NonNull
  public final ViewPager viewpagerQuickTips;

  private ActivityQuickTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonQuickTipDone, @NonNull TabLayout pageIndicatorQuickTips,
      @NonNull ViewPager viewpagerQuickTips) {
    this.rootView = rootView;
    this.buttonQuickTipDone = buttonQuickTipDone;
    this.pageIndicatorQuickTips = pageIndicatorQuickTips;
    this.viewpagerQuickTips = viewpagerQuickTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML layout params of the root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned View is the layout's own root and
    // not the parent. Passing parent still lets the inflater build layout params from it, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_quick_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickTipsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in this order, so when several views are missing the error names the first
      // one: the button, then the indicator, then the pager.
      id = R.id.button_quick_tip_done;
      // The lookup is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment instead of returning null.
      Button buttonQuickTipDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuickTipDone == null) {
        break missingId;
      }

      id = R.id.page_indicator_quick_tips;
      TabLayout pageIndicatorQuickTips = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorQuickTips == null) {
        break missingId;
      }

      id = R.id.viewpager_quick_tips;
      ViewPager viewpagerQuickTips = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerQuickTips == null) {
        break missingId;
      }

      return new ActivityQuickTipsBinding((ConstraintLayout) rootView, buttonQuickTipDone,
          pageIndicatorQuickTips, viewpagerQuickTips);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
