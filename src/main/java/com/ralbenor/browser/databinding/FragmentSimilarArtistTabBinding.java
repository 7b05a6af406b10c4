package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentSimilarArtistTabBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.filterbar.FilterBar filterbarSimilarArtistTabAlbums;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewSimilarArtistTabAlbums;

  @Bindable
  protected com.ralbenor.browser.viewmodel.ArtistViewModel mViewmodel;

  public abstract void setViewmodel(@Nullable com.ralbenor.browser.viewmodel.ArtistViewModel viewmodel);

  @Nullable
  public com.ralbenor.browser.viewmodel.ArtistViewModel getViewmodel() {
    return mViewmodel;
  }

  protected FragmentSimilarArtistTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.filterbar.FilterBar filterbarSimilarArtistTabAlbums, androidx.recyclerview.widget.RecyclerView recyclerviewSimilarArtistTabAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarSimilarArtistTabAlbums = filterbarSimilarArtistTabAlbums;
    this.recyclerviewSimilarArtistTabAlbums = recyclerviewSimilarArtistTabAlbums;
  }

  @NonNull
  public static FragmentSimilarArtistTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSimilarArtistTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSimilarArtistTabBinding>inflateInternal(inflater, R.layout.fragment_similar_artist_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSimilarArtistTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSimilarArtistTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSimilarArtistTabBinding>inflateInternal(inflater, R.layout.fragment_similar_artist_tab, null, false, component);
  }

  @NonNull
  public static FragmentSimilarArtistTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSimilarArtistTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSimilarArtistTabBinding)bind(component, view, R.layout.fragment_similar_artist_tab);
  }
}
