package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.sharedui.SummarySection;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.sharedui.navigation.NavigationBar;
import com.ralbenor.qobuzbrowser.R;

/**
 * Typed handle to fragment_home: the views with ids in that layout, each set once.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navigationbarHomefragmentTitle;

  @NonNull
  public final FilterBar filterbarHome;

  @NonNull
  public final SummarySection summarysectionHomeNewreleasesalbums;

  @NonNull
  public final SummarySection summarysectionHomeRecommededplaylists;

  @NonNull
  public final SummarySection summarysectionHomeUserplaylists;

  @NonNull
  public final SummarySection summarysectionHomeFavouritealbums;

  @NonNull
  public final SummarySection summarysectionHomeFavouriteartists;

  @NonNull
  public final SummarySection summarysectionHomeFavouritetracks;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBar navigationbarHomefragmentTitle, FilterBar filterbarHome, SummarySection summarysectionHomeNewreleasesalbums, SummarySection summarysectionHomeRecommededplaylists, SummarySection summarysectionHomeUserplaylists, SummarySection summarysectionHomeFavouritealbums, SummarySection summarysectionHomeFavouriteartists, SummarySection summarysectionHomeFavouritetracks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarHomefragmentTitle = navigationbarHomefragmentTitle;
    this.filterbarHome = filterbarHome;
    this.summarysectionHomeNewreleasesalbums = summarysectionHomeNewreleasesalbums;
    this.summarysectionHomeRecommededplaylists = summarysectionHomeRecommededplaylists;
    this.summarysectionHomeUserplaylists = summarysectionHomeUserplaylists;
    this.summarysectionHomeFavouritealbums = summarysectionHomeFavouritealbums;
    this.summarysectionHomeFavouriteartists = summarysectionHomeFavouriteartists;
    this.summarysectionHomeFavouritetracks = summarysectionHomeFavouritetracks;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
