package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentAlbumCoverTabBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.contentheader.ContentHeader contentheaderAlbumCoverTab;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewAlbumCoverTabTracks;

  protected FragmentAlbumCoverTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.contentheader.ContentHeader contentheaderAlbumCoverTab, androidx.recyclerview.widget.RecyclerView recyclerviewAlbumCoverTabTracks) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentheaderAlbumCoverTab = contentheaderAlbumCoverTab;
    this.recyclerviewAlbumCoverTabTracks = recyclerviewAlbumCoverTabTracks;
  }

  @NonNull
  public static FragmentAlbumCoverTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumCoverTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumCoverTabBinding>inflateInternal(inflater, R.layout.fragment_album_cover_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlbumCoverTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumCoverTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumCoverTabBinding>inflateInternal(inflater, R.layout.fragment_album_cover_tab, null, false, component);
  }

  @NonNull
  public static FragmentAlbumCoverTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumCoverTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlbumCoverTabBinding)bind(component, view, R.layout.fragment_album_cover_tab);
  }
}
