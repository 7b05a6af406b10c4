/*
 * Abstract binding for the artist browser layout that holds its filter bar and recycler view as
 * final fields, which the constructor fills. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_artist_browser, and the shorter ones
 * supply DataBindingUtil.getDefaultComponent(). bind wraps a view that is already inflated, and a
 * concrete subclass supplies the located views and the binding logic.
 */
package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.sharedui.filterbar.FilterBar;

public abstract class FragmentArtistBrowserBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterbarArtistBrowser;

  @NonNull
  public final RecyclerView recyclerviewArtistBrowser;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks and goes straight to
   * ViewDataBinding. The two views arrive already found by the subclass.
   */
  protected FragmentArtistBrowserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FilterBar filterbarArtistBrowser,
      RecyclerView recyclerviewArtistBrowser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarArtistBrowser = filterbarArtistBrowser;
    this.recyclerviewArtistBrowser = recyclerviewArtistBrowser;
  }

  /**
   * root supplies layout parameters to the inflated tree and, when attachToRoot is true, also
   * becomes its parent.
   */
  @NonNull
  public static FragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistBrowserBinding>inflateInternal(inflater, R.layout.fragment_artist_browser, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the layout is inflated detached from any view group.
   */
  @NonNull
  public static FragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistBrowserBinding>inflateInternal(inflater, R.layout.fragment_artist_browser, null, false, component);
  }

  public static FragmentArtistBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArtistBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view carries this layout's tag, because
    // DataBinderMapperImpl.getDataBinder throws on a missing or different tag.
    return (FragmentArtistBrowserBinding)bind(component, view, R.layout.fragment_artist_browser);
  }
}
