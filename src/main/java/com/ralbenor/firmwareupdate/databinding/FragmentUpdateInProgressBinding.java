package com.ralbenor.firmwareupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import com.ralbenor.sharedui.topbar.NewTopBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Typed access to the views with ids in fragment_update_in_progress. */
public abstract class FragmentUpdateInProgressBinding extends ViewDataBinding {
  public final FragmentContainerView fragmentFirmwareHeader;

  public final ComposeView progressbarUpdateInProgress;

  public final TextView textviewUpdateInProgressMessage;

  public final NewTopBar topbar;

  protected FragmentUpdateInProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentFirmwareHeader, ComposeView progressbarUpdateInProgress, TextView textviewUpdateInProgressMessage, NewTopBar topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentFirmwareHeader = fragmentFirmwareHeader;
    this.progressbarUpdateInProgress = progressbarUpdateInProgress;
    this.textviewUpdateInProgressMessage = textviewUpdateInProgressMessage;
    this.topbar = topbar;
  }

  public static FragmentUpdateInProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentUpdateInProgressBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_update_in_progress, root, attachToRoot, component);
  }

  public static FragmentUpdateInProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInProgressBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FragmentUpdateInProgressBinding>inflateInternal(inflater, com.ralbenor.firmwareupdate.R.layout.fragment_update_in_progress, null, false, component);
  }

  public static FragmentUpdateInProgressBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateInProgressBinding bind(View view, Object component) {
    return (FragmentUpdateInProgressBinding)bind(component, view, com.ralbenor.firmwareupdate.R.layout.fragment_update_in_progress);
  }
}
