/*
 * Binds the R.layout.fragment_sources layout, giving typed access to its TabLayout and ViewPager.
 * The inflate overloads create the tree and pass its root to bind, which finds both children by ID
 * and throws if either is absent, so a returned instance never holds a null view.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralbenor.nstream.R;

public final class FragmentSourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager uiHomeSourcesPager;

  private FragmentSourcesBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager uiHomeSourcesPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.uiHomeSourcesPager = uiHomeSourcesPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so bind receives the layout root; attachment to
    // parent, which must then be non-null, happens only through addView.
    View root = inflater.inflate(R.layout.fragment_sources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSourcesBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // tab_layout is checked first, so if both views are missing the error names tab_layout.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.ui_home__sources_pager;
      ViewPager uiHomeSourcesPager = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeSourcesPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentSourcesBinding((ConstraintLayout) rootView, tabLayout, uiHomeSourcesPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
