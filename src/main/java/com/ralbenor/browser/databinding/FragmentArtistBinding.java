/*
 * Holds typed references to the three views of the artist screen layout, a tab indicator, a
 * navigation bar and a view pager, and has no variables. The inflate and bind factories delegate
 * to ViewDataBinding, which builds the concrete subclass for fragment_artist, and that subclass
 * passes the found views to the protected constructor.
 */
package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralbenor.browser.R;
import com.ralbenor.sharedui.navigation.NavigationBar;

/**
 * Abstract so callers use these view fields while the subclass for the layout finds the views.
 */
public abstract class FragmentArtistBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout dotindicatorFragmentArtist;

  @NonNull
  public final NavigationBar navigationbarFragmentArtist;

  @NonNull
  public final ViewPager2 viewpagerFragmentArtist;

  /**
   * Stores views located by the subclass; the fields are final, so they refer to the same views
   * for the life of the binding.
   */
  protected FragmentArtistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout dotindicatorFragmentArtist, NavigationBar navigationbarFragmentArtist,
      ViewPager2 viewpagerFragmentArtist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotindicatorFragmentArtist = dotindicatorFragmentArtist;
    this.navigationbarFragmentArtist = navigationbarFragmentArtist;
    this.viewpagerFragmentArtist = viewpagerFragmentArtist;
  }

  /**
   * Inflates fragment_artist with the default binding component; root and attachToRoot follow
   * LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant with an explicit component that is passed on to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistBinding>inflateInternal(inflater, R.layout.fragment_artist, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is returned detached.
   */
  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the root unattached and without parent layout
    // params.
    return ViewDataBinding.<FragmentArtistBinding>inflateInternal(inflater, R.layout.fragment_artist, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_artist instead of inflating a new one.
   */
  @NonNull
  public static FragmentArtistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentArtistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_artist; bind looks up the binding for
    // that layout id.
    return (FragmentArtistBinding)bind(component, view, R.layout.fragment_artist);
  }
}
