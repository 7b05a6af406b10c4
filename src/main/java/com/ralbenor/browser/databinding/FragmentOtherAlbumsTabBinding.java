package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentOtherAlbumsTabBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.filterbar.FilterBar filterbarOtherAlbumsTabAlbums;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewOtherAlbumsTabAlbums;

  protected FragmentOtherAlbumsTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.filterbar.FilterBar filterbarOtherAlbumsTabAlbums, androidx.recyclerview.widget.RecyclerView recyclerviewOtherAlbumsTabAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarOtherAlbumsTabAlbums = filterbarOtherAlbumsTabAlbums;
    this.recyclerviewOtherAlbumsTabAlbums = recyclerviewOtherAlbumsTabAlbums;
  }

  @NonNull
  public static FragmentOtherAlbumsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtherAlbumsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOtherAlbumsTabBinding>inflateInternal(inflater, R.layout.fragment_other_albums_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOtherAlbumsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtherAlbumsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOtherAlbumsTabBinding>inflateInternal(inflater, R.layout.fragment_other_albums_tab, null, false, component);
  }

  @NonNull
  public static FragmentOtherAlbumsTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOtherAlbumsTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOtherAlbumsTabBinding)bind(component, view, R.layout.fragment_other_albums_tab);
  }
}
