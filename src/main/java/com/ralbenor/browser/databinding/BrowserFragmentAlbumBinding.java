package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;

public abstract class BrowserFragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final com.ralbenor.sharedui.navigation.NavigationBar navigationbarFragmentAlbum;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpagerFragmentAlbum;

  @NonNull
  public final com.google.android.material.tabs.TabLayout dotindicatorFragmentAlbum;

  protected BrowserFragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.ralbenor.sharedui.navigation.NavigationBar navigationbarFragmentAlbum, androidx.viewpager2.widget.ViewPager2 viewpagerFragmentAlbum, com.google.android.material.tabs.TabLayout dotindicatorFragmentAlbum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationbarFragmentAlbum = navigationbarFragmentAlbum;
    this.viewpagerFragmentAlbum = viewpagerFragmentAlbum;
    this.dotindicatorFragmentAlbum = dotindicatorFragmentAlbum;
  }

  @NonNull
  public static BrowserFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrowserFragmentAlbumBinding>inflateInternal(inflater, R.layout.browser_fragment_album, root, attachToRoot, component);
  }

  @NonNull
  public static BrowserFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BrowserFragmentAlbumBinding>inflateInternal(inflater, R.layout.browser_fragment_album, null, false, component);
  }

  @NonNull
  public static BrowserFragmentAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowserFragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    return (BrowserFragmentAlbumBinding)bind(component, view, R.layout.browser_fragment_album);
  }
}
