package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;
import com.ralbenor.sharedui.Busy;

/**
 * Abstract data-binding base for the add-by-IP screen (fragment_manually_add_room).
 */
public abstract class FragmentManuallyAddRoomBinding extends ViewDataBinding {
  @NonNull
  public final Busy busy;

  @NonNull
  public final EditText edittestIpaddress;

  protected FragmentManuallyAddRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Busy busy, EditText edittestIpaddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.busy = busy;
    this.edittestIpaddress = edittestIpaddress;
  }

  @NonNull
  public static FragmentManuallyAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManuallyAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManuallyAddRoomBinding>inflateInternal(inflater, R.layout.fragment_manually_add_room, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManuallyAddRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentManuallyAddRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentManuallyAddRoomBinding>inflateInternal(inflater, R.layout.fragment_manually_add_room, null, false, component);
  }

  public static FragmentManuallyAddRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManuallyAddRoomBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentManuallyAddRoomBinding)bind(component, view, R.layout.fragment_manually_add_room);
  }
}
