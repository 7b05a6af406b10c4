package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbarPlaylist;

  @NonNull
  public final com.ralbenor.sharedui.contentheader.ContentHeaderRecyclerView recyclerviewPlaylist;

  protected FragmentPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbarPlaylist, com.ralbenor.sharedui.contentheader.ContentHeaderRecyclerView recyclerviewPlaylist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarPlaylist = navigationbarPlaylist;
    this.recyclerviewPlaylist = recyclerviewPlaylist;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistBinding>inflateInternal(inflater, R.layout.fragment_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistBinding>inflateInternal(inflater, R.layout.fragment_playlist, null, false, component);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPlaylistBinding)bind(component, view, R.layout.fragment_playlist);
  }
}
