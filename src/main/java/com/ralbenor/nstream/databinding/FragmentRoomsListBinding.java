package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Abstract data-binding base for the add-by-IP screen (fragment_rooms_list).
 */
public abstract class FragmentRoomsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerviewRooms;

  @NonNull
  public final SwipeRefreshLayout swiperefreshRooms;

  protected FragmentRoomsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerviewRooms, SwipeRefreshLayout swiperefreshRooms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerviewRooms = recyclerviewRooms;
    this.swiperefreshRooms = swiperefreshRooms;
  }

  @NonNull
  public static FragmentRoomsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRoomsListBinding>inflateInternal(inflater, R.layout.fragment_rooms_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRoomsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoomsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRoomsListBinding>inflateInternal(inflater, R.layout.fragment_rooms_list, null, false, component);
  }

  public static FragmentRoomsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRoomsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRoomsListBinding)bind(component, view, R.layout.fragment_rooms_list);
  }
}
