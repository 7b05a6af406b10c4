package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class FragmentGenreTabBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionAlbums;

  @NonNull
  public final com.ralbenor.sharedui.SummarySection summarysectionArtists;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupAbout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView textviewDescription;

  protected FragmentGenreTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.SummarySection summarysectionAlbums, com.ralbenor.sharedui.SummarySection summarysectionArtists, androidx.constraintlayout.widget.Group groupAbout, androidx.appcompat.widget.AppCompatTextView textviewDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summarysectionAlbums = summarysectionAlbums;
    this.summarysectionArtists = summarysectionArtists;
    this.groupAbout = groupAbout;
    this.textviewDescription = textviewDescription;
  }

  @NonNull
  public static FragmentGenreTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenreTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGenreTabBinding>inflateInternal(inflater, R.layout.fragment_genre_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGenreTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenreTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentGenreTabBinding>inflateInternal(inflater, R.layout.fragment_genre_tab, null, false, component);
  }

  @NonNull
  public static FragmentGenreTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGenreTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGenreTabBinding)bind(component, view, R.layout.fragment_genre_tab);
  }
}
