package com.ralbenor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.search.R;

public abstract class FragmentTabSearchResultsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView textviewNoresult;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewSearchResults;

  protected FragmentTabSearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatTextView textviewNoresult, androidx.recyclerview.widget.RecyclerView recyclerviewSearchResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewNoresult = textviewNoresult;
    this.recyclerviewSearchResults = recyclerviewSearchResults;
  }

  @NonNull
  public static FragmentTabSearchResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTabSearchResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabSearchResultsBinding>inflateInternal(inflater, R.layout.fragment_tab_search_results, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTabSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTabSearchResultsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentTabSearchResultsBinding>inflateInternal(inflater, R.layout.fragment_tab_search_results, null, false, component);
  }

  @NonNull
  public static FragmentTabSearchResultsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTabSearchResultsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTabSearchResultsBinding)bind(component, view, R.layout.fragment_tab_search_results);
  }
}
