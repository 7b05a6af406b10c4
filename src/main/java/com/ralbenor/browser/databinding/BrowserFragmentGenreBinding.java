package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class BrowserFragmentGenreBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbarGenre;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tablayoutGenres;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpagerGenres;

  protected BrowserFragmentGenreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbarGenre, com.google.android.material.tabs.TabLayout tablayoutGenres, androidx.viewpager2.widget.ViewPager2 viewpagerGenres) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarGenre = navigationbarGenre;
    this.tablayoutGenres = tablayoutGenres;
    this.viewpagerGenres = viewpagerGenres;
  }

  @NonNull
  public static BrowserFragmentGenreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentGenreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrowserFragmentGenreBinding>inflateInternal(inflater, R.layout.browser_fragment_genre, root, attachToRoot, component);
  }

  @NonNull
  public static BrowserFragmentGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentGenreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BrowserFragmentGenreBinding>inflateInternal(inflater, R.layout.browser_fragment_genre, null, false, component);
  }

  @NonNull
  public static BrowserFragmentGenreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentGenreBinding bind(@NonNull View view, @Nullable Object component) {
    return (BrowserFragmentGenreBinding)bind(component, view, R.layout.browser_fragment_genre);
  }
}
