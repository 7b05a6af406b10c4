package com.ralbenor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.search.R;

public abstract class FragmentSearchResultsTabbedBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tablayoutSearchResultsTabbed;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpagerSearchResultsTabbed;

  protected FragmentSearchResultsTabbedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.tabs.TabLayout tablayoutSearchResultsTabbed, androidx.viewpager2.widget.ViewPager2 viewpagerSearchResultsTabbed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tablayoutSearchResultsTabbed = tablayoutSearchResultsTabbed;
    this.viewpagerSearchResultsTabbed = viewpagerSearchResultsTabbed;
  }

  @NonNull
  public static FragmentSearchResultsTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultsTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultsTabbedBinding>inflateInternal(inflater, R.layout.fragment_search_results_tabbed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchResultsTabbedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultsTabbedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchResultsTabbedBinding>inflateInternal(inflater, R.layout.fragment_search_results_tabbed, null, false, component);
  }

  @NonNull
  public static FragmentSearchResultsTabbedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultsTabbedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchResultsTabbedBinding)bind(component, view, R.layout.fragment_search_results_tabbed);
  }
}
