package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.Button;
import android.widget.ImageButton;
import com.ralbenor.qobuzbrowser.R;

/**
 * Typed handle to fragment_switcher: the views with ids in that layout, each set once.
 */
public abstract class FragmentSwitcherBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonSwitcherHome;

  @NonNull
  public final Button buttonQobuzPlaylists;

  @NonNull
  public final Button buttonSwitcherNewReleases;

  @NonNull
  public final Button buttonMyAlbums;

  @NonNull
  public final Button buttonMyArtists;

  @NonNull
  public final Button buttonMyPlaylists;

  @NonNull
  public final Button buttonMyTracks;

  @NonNull
  public final Button buttonMyPurchases;

  @NonNull
  public final Button buttonSwitcherBack;

  @NonNull
  public final ImageButton imagebuttonSwitcherBack;

  protected FragmentSwitcherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonSwitcherHome, Button buttonQobuzPlaylists, Button buttonSwitcherNewReleases, Button buttonMyAlbums, Button buttonMyArtists, Button buttonMyPlaylists, Button buttonMyTracks, Button buttonMyPurchases, Button buttonSwitcherBack, ImageButton imagebuttonSwitcherBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSwitcherHome = buttonSwitcherHome;
    this.buttonQobuzPlaylists = buttonQobuzPlaylists;
    this.buttonSwitcherNewReleases = buttonSwitcherNewReleases;
    this.buttonMyAlbums = buttonMyAlbums;
    this.buttonMyArtists = buttonMyArtists;
    this.buttonMyPlaylists = buttonMyPlaylists;
    this.buttonMyTracks = buttonMyTracks;
    this.buttonMyPurchases = buttonMyPurchases;
    this.buttonSwitcherBack = buttonSwitcherBack;
    this.imagebuttonSwitcherBack = imagebuttonSwitcherBack;
  }

  @NonNull
  public static FragmentSwitcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwitcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSwitcherBinding>inflateInternal(inflater, R.layout.fragment_switcher, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwitcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSwitcherBinding>inflateInternal(inflater, R.layout.fragment_switcher, null, false, component);
  }

  public static FragmentSwitcherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSwitcherBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSwitcherBinding)bind(component, view, R.layout.fragment_switcher);
  }
}
