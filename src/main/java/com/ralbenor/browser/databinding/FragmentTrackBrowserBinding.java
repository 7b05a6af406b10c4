package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.browser.R;

/**
 * Typed handle to fragment_track_browser: the views with ids in that layout, each set once.
 */
public abstract class FragmentTrackBrowserBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterbarUserTracksBrowserAlbums;

  @NonNull
  public final RecyclerView recyclerviewUserTracksBrowserAlbums;

  protected FragmentTrackBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterBar filterbarUserTracksBrowserAlbums, RecyclerView recyclerviewUserTracksBrowserAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarUserTracksBrowserAlbums = filterbarUserTracksBrowserAlbums;
    this.recyclerviewUserTracksBrowserAlbums = recyclerviewUserTracksBrowserAlbums;
  }

  @NonNull
  public static FragmentTrackBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTrackBrowserBinding>inflateInternal(inflater, R.layout.fragment_track_browser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrackBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrackBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentTrackBrowserBinding>inflateInternal(inflater, R.layout.fragment_track_browser, null, false, component);
  }

  public static FragmentTrackBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrackBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTrackBrowserBinding)bind(component, view, R.layout.fragment_track_browser);
  }
}
