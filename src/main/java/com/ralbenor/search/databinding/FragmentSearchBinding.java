package com.ralbenor.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.search.R;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.SearchView searchView;

  @NonNull
  public final android.widget.Button buttonClear;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView textviewSources;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupRecentSearches;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupSearchResults;

  @NonNull
  public final com.ralbenor.sharedui.Busy busySearch;

  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.SearchView searchView, android.widget.Button buttonClear, androidx.appcompat.widget.AppCompatTextView textviewSources, androidx.constraintlayout.widget.Group groupRecentSearches, androidx.constraintlayout.widget.Group groupSearchResults, com.ralbenor.sharedui.Busy busySearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchView = searchView;
    this.buttonClear = buttonClear;
    this.textviewSources = textviewSources;
    this.groupRecentSearches = groupRecentSearches;
    this.groupSearchResults = groupSearchResults;
    this.busySearch = busySearch;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
