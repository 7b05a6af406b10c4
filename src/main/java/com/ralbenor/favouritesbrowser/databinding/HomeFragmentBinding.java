package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.favouritesbrowser.R;

public abstract class HomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomePresets;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeRadio;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeDab;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeFm;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeSpotify;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeAlbums;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeArtists;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomeTracks;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionHomePlaylists;

  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.SummarySection summarysectionHomePresets, com.ralbenor.sharedui.SummarySection summarysectionHomeRadio, com.ralbenor.sharedui.SummarySection summarysectionHomeDab, com.ralbenor.sharedui.SummarySection summarysectionHomeFm, com.ralbenor.sharedui.SummarySection summarysectionHomeSpotify, com.ralbenor.sharedui.SummarySection summarysectionHomeAlbums, com.ralbenor.sharedui.SummarySection summarysectionHomeArtists, com.ralbenor.sharedui.SummarySection summarysectionHomeTracks, com.ralbenor.sharedui.SummarySection summarysectionHomePlaylists) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summarysectionHomePresets = summarysectionHomePresets;
    this.summarysectionHomeRadio = summarysectionHomeRadio;
    this.summarysectionHomeDab = summarysectionHomeDab;
    this.summarysectionHomeFm = summarysectionHomeFm;
    this.summarysectionHomeSpotify = summarysectionHomeSpotify;
    this.summarysectionHomeAlbums = summarysectionHomeAlbums;
    this.summarysectionHomeArtists = summarysectionHomeArtists;
    this.summarysectionHomeTracks = summarysectionHomeTracks;
    this.summarysectionHomePlaylists = summarysectionHomePlaylists;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.home_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.home_fragment, null, false, component);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeFragmentBinding)bind(component, view, R.layout.home_fragment);
  }
}
