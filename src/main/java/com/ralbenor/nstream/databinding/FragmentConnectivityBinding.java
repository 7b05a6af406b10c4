/*
 * Declares the abstract binding for the connectivity screen. It exposes four parallel sections
 * named wifi, bluetooth, location and permissions, plus the ScrollView that holds them, and one
 * bindable view model. Each section has a layout, an icon, a title, a state image, a message and a
 * settings button. A concrete subclass passes in every view and implements setViewModel. The
 * static inflate and bind helpers all resolve to R.layout.fragment_connectivity, using either the
 * default binding component or a supplied one.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.rooms.ConnectivityViewModel;

public abstract class FragmentConnectivityBinding extends ViewDataBinding {
  /**
   * The first of six bluetooth views. The location, permissions and wifi groups repeat the same
   * shape: icon, layout, message, settings button, state image, title.
   */
  @NonNull
  public final ImageView bluetooth;

  @NonNull
  public final ConstraintLayout bluetoothLayout;

  @NonNull
  public final TextView bluetoothMessage;

  /**
   * Unlike the other three settings fields, this one is typed as AppCompatButton, so code that
   * treats all four uniformly must use the common Button supertype.
   */
  @NonNull
  public final AppCompatButton bluetoothSettings;

  @NonNull
  public final ImageView bluetoothState;

  @NonNull
  public final TextView bluetoothTitle;

  @NonNull
  public final ImageView location;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView locationMessage;

  @NonNull
  public final Button locationSettings;

  @NonNull
  public final ImageView locationState;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final ImageView permissions;

  @NonNull
  public final ConstraintLayout permissionsLayout;

  @NonNull
  public final TextView permissionsMessage;

  @NonNull
  public final Button permissionsSettings;

  @NonNull
  public final ImageView permissionsState;

  @NonNull
  public final TextView permissionsTitle;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ImageView wifi;

  @NonNull
  public final ConstraintLayout wifiLayout;

  @NonNull
  public final TextView wifiMessage;

  @NonNull
  public final Button wifiSettings;

  @NonNull
  public final ImageView wifiState;

  @NonNull
  public final TextView wifiTitle;

  /**
   * This is null until setViewModel is called. The subclass stores the value here and triggers a
   * rebind.
   */
  @Bindable
  protected ConnectivityViewModel mViewModel;

  /**
   * The subclass supplies the views by casting mapBindings entries in exactly this parameter
   * order. Reordering parameters here requires the same reordering at the call site, or the casts
   * will fail.
   */
  protected FragmentConnectivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bluetooth, ConstraintLayout bluetoothLayout, TextView bluetoothMessage,
      AppCompatButton bluetoothSettings, ImageView bluetoothState, TextView bluetoothTitle,
      ImageView location, ConstraintLayout locationLayout, TextView locationMessage,
      Button locationSettings, ImageView locationState, TextView locationTitle,
      ImageView permissions, ConstraintLayout permissionsLayout, TextView permissionsMessage,
      Button permissionsSettings, ImageView permissionsState, TextView permissionsTitle,
      ScrollView scrollview, ImageView wifi, ConstraintLayout wifiLayout, TextView wifiMessage,
      Button wifiSettings, ImageView wifiState, TextView wifiTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetooth = bluetooth;
    this.bluetoothLayout = bluetoothLayout;
    this.bluetoothMessage = bluetoothMessage;
    this.bluetoothSettings = bluetoothSettings;
    this.bluetoothState = bluetoothState;
    this.bluetoothTitle = bluetoothTitle;
    this.location = location;
    this.locationLayout = locationLayout;
    this.locationMessage = locationMessage;
    this.locationSettings = locationSettings;
    this.locationState = locationState;
    this.locationTitle = locationTitle;
    this.permissions = permissions;
    this.permissionsLayout = permissionsLayout;
    this.permissionsMessage = permissionsMessage;
    this.permissionsSettings = permissionsSettings;
    this.permissionsState = permissionsState;
    this.permissionsTitle = permissionsTitle;
    this.scrollview = scrollview;
    this.wifi = wifi;
    this.wifiLayout = wifiLayout;
    this.wifiMessage = wifiMessage;
    this.wifiSettings = wifiSettings;
    this.wifiState = wifiState;
    this.wifiTitle = wifiTitle;
  }

  /**
   * Implementations must store the model in mViewModel and schedule a rebind so the views reflect
   * it.
   */
  public abstract void setViewModel(@Nullable ConnectivityViewModel viewModel);

  @Nullable
  public ConnectivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates without a parent and uses the default DataBindingComponent.
   */
  @NonNull
  public static FragmentConnectivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root and attachToRoot arguments are passed straight to the layout inflater.
   */
  @NonNull
  public static FragmentConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it.
    return ViewDataBinding.<FragmentConnectivityBinding>inflateInternal(inflater, R.layout.fragment_connectivity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<FragmentConnectivityBinding>inflateInternal(inflater, R.layout.fragment_connectivity, null, false, component);
  }

  @NonNull
  public static FragmentConnectivityBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from fragment_connectivity, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentConnectivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout is fragment_connectivity.
    return (FragmentConnectivityBinding)bind(component, view, R.layout.fragment_connectivity);
  }
}
