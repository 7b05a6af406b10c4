package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentArtistDiscographyTabBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.contentheader.ContentHeader contentheaderArtistTab;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionArtistTabTracks;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionArtistTabAlbums;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionArtistTabOtherAlbums;

  protected FragmentArtistDiscographyTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.contentheader.ContentHeader contentheaderArtistTab, com.ralbenor.sharedui.SummarySection summarysectionArtistTabTracks, com.ralbenor.sharedui.SummarySection summarysectionArtistTabAlbums, com.ralbenor.sharedui.SummarySection summarysectionArtistTabOtherAlbums) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentheaderArtistTab = contentheaderArtistTab;
    this.summarysectionArtistTabTracks = summarysectionArtistTabTracks;
    this.summarysectionArtistTabAlbums = summarysectionArtistTabAlbums;
    this.summarysectionArtistTabOtherAlbums = summarysectionArtistTabOtherAlbums;
  }

  @NonNull
  public static FragmentArtistDiscographyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistDiscographyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistDiscographyTabBinding>inflateInternal(inflater, R.layout.fragment_artist_discography_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArtistDiscographyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistDiscographyTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistDiscographyTabBinding>inflateInternal(inflater, R.layout.fragment_artist_discography_tab, null, false, component);
  }

  @NonNull
  public static FragmentArtistDiscographyTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistDiscographyTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentArtistDiscographyTabBinding)bind(component, view, R.layout.fragment_artist_discography_tab);
  }
}
