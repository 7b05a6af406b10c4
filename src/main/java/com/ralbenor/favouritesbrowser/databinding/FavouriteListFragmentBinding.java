/*
 * Declares the binding type for the favourite-list layout and exposes its four views as final
 * fields: a filter bar, a recycler view, a swipe-to-refresh container and a "no results" text
 * view. Callers get an instance either by inflating the layout with one of the inflate overloads
 * or by wrapping an already inflated view with bind. Every path passes the same layout resource id
 * to ViewDataBinding, which picks the concrete subclass.
 */
package com.ralbenor.favouritesbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralbenor.favouritesbrowser.R;
import com.ralbenor.sharedui.filterbar.FilterBar;

/**
 * Every view field is final, so it is set once in the constructor and points at the same view for
 * the life of the binding.
 */
public abstract class FavouriteListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FilterBar filterbarFavouriteList;

  @NonNull
  public final RecyclerView recyclerviewFavouritelistfragment;

  @NonNull
  public final SwipeRefreshLayout swiperefreshlayout;

  @NonNull
  public final AppCompatTextView textviewNoResults;

  /**
   * A subclass must have located the four views before it calls this constructor; it passes them
   * in, together with the count of observable fields it tracks.
   */
  protected FavouriteListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FilterBar filterbarFavouriteList, RecyclerView recyclerviewFavouritelistfragment,
      SwipeRefreshLayout swiperefreshlayout, AppCompatTextView textviewNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterbarFavouriteList = filterbarFavouriteList;
    this.recyclerviewFavouritelistfragment = recyclerviewFavouritelistfragment;
    this.swiperefreshlayout = swiperefreshlayout;
    this.textviewNoResults = textviewNoResults;
  }

  /**
   * Inflates under the default binding component; root supplies layout params and attachToRoot
   * decides whether the new view is added to it.
   */
  @NonNull
  public static FavouriteListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouriteListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this overload can only yield a binding for the
    // favourite-list layout.
    return ViewDataBinding.<FavouriteListFragmentBinding>inflateInternal(inflater, R.layout.favourite_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FavouriteListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which inflates with no parent and does not attach the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouriteListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null, the caller must attach the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<FavouriteListFragmentBinding>inflateInternal(inflater, R.layout.favourite_list_fragment, null, false, component);
  }

  @NonNull
  public static FavouriteListFragmentBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FavouriteListFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast follows from passing this layout's id, which selects the binding class for this
    // layout.
    return (FavouriteListFragmentBinding)bind(component, view, R.layout.favourite_list_fragment);
  }
}
