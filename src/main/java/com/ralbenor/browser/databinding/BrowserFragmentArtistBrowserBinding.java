package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class BrowserFragmentArtistBrowserBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbarArtistBrowserArtists;

  @NonNull
  public final com.ralbenor.sharedui.filterbar.FilterBar filterbarArtistBrowser;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewArtistBrowser;

  protected BrowserFragmentArtistBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbarArtistBrowserArtists, com.ralbenor.sharedui.filterbar.FilterBar filterbarArtistBrowser, androidx.recyclerview.widget.RecyclerView recyclerviewArtistBrowser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarArtistBrowserArtists = navigationbarArtistBrowserArtists;
    this.filterbarArtistBrowser = filterbarArtistBrowser;
    this.recyclerviewArtistBrowser = recyclerviewArtistBrowser;
  }

  @NonNull
  public static BrowserFragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrowserFragmentArtistBrowserBinding>inflateInternal(inflater, R.layout.browser_fragment_artist_browser, root, attachToRoot, component);
  }

  @NonNull
  public static BrowserFragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BrowserFragmentArtistBrowserBinding>inflateInternal(inflater, R.layout.browser_fragment_artist_browser, null, false, component);
  }

  @NonNull
  public static BrowserFragmentArtistBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentArtistBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    return (BrowserFragmentArtistBrowserBinding)bind(component, view, R.layout.browser_fragment_artist_browser);
  }
}
