/*
 * Inflates the ui_setup_leo__check_led layout, or binds an existing tree of it, and exposes its
 * ConstraintLayout root with a ProgressBar, five Buttons, two ImageViews and a TextView as final
 * fields. bind looks up all nine views in the order the fields are declared and only then calls
 * the private constructor. Any instance therefore has every field set, and a missing view stops
 * creation with the first absent id. The five buttons are distinct views with distinct ids, and
 * nothing here groups them or attaches listeners, so that wiring belongs to whoever holds the
 * binding.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSetupLeoCheckLedBinding implements ViewBinding {
  /**
   * Held as a ConstraintLayout, so the layout's top element must be a ConstraintLayout for the
   * cast in bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbActivity;

  @NonNull
  public final Button uiSetupLeoButtonLedNetworkConnected;

  @NonNull
  public final Button uiSetupLeoButtonLedNetworkStarting;

  @NonNull
  public final Button uiSetupLeoButtonLedOther;

  @NonNull
  public final Button uiSetupLeoButtonLedWifiNotSetupMode;

  @NonNull
  public final Button uiSetupLeoButtonLedWifiSetupMode;

  @NonNull
  public final ImageView uiSetupLeoImageLedLargestIcon;

  @NonNull
  public final ImageView uiSetupLeoImageLedNetworkConnected;

  @NonNull
  public final TextView uiSetupLeoLeoText1;

  /**
   * Private because only bind calls it, after confirming that each of the nine views exists.
   */
  private UiSetupLeoCheckLedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbActivity, @NonNull Button uiSetupLeoButtonLedNetworkConnected,
      @NonNull Button uiSetupLeoButtonLedNetworkStarting,
      @NonNull Button uiSetupLeoButtonLedOther,
      @NonNull Button uiSetupLeoButtonLedWifiNotSetupMode,
      @NonNull Button uiSetupLeoButtonLedWifiSetupMode,
      @NonNull ImageView uiSetupLeoImageLedLargestIcon,
      @NonNull ImageView uiSetupLeoImageLedNetworkConnected, @NonNull TextView uiSetupLeoLeoText1) {
    this.rootView = rootView;
    this.pbActivity = pbActivity;
    this.uiSetupLeoButtonLedNetworkConnected = uiSetupLeoButtonLedNetworkConnected;
    this.uiSetupLeoButtonLedNetworkStarting = uiSetupLeoButtonLedNetworkStarting;
    this.uiSetupLeoButtonLedOther = uiSetupLeoButtonLedOther;
    this.uiSetupLeoButtonLedWifiNotSetupMode = uiSetupLeoButtonLedWifiNotSetupMode;
    this.uiSetupLeoButtonLedWifiSetupMode = uiSetupLeoButtonLedWifiSetupMode;
    this.uiSetupLeoImageLedLargestIcon = uiSetupLeoImageLedLargestIcon;
    this.uiSetupLeoImageLedNetworkConnected = uiSetupLeoImageLedNetworkConnected;
    this.uiSetupLeoLeoText1 = uiSetupLeoLeoText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSetupLeoCheckLedBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSetupLeoCheckLedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call yields the ConstraintLayout root instead of the parent,
    // and bind must receive that root.
    View root = inflater.inflate(R.layout.ui_setup_leo__check_led, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, so an attachToParent of true with a null parent throws
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSetupLeoCheckLedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pbActivity;
      ProgressBar pbActivity = ViewBindings.findChildViewById(rootView, id);
      if (pbActivity == null) {
        break missingId;
      }

      // Buttons are looked up in the order network-connected, network-starting, other,
      // wifi-not-setup-mode, wifi-setup-mode. If the first and last are both missing, the message
      // names the network-connected id.
      id = R.id.ui_setup_leo__button_led_network_connected;
      Button uiSetupLeoButtonLedNetworkConnected = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoButtonLedNetworkConnected == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__button_led_network_starting;
      Button uiSetupLeoButtonLedNetworkStarting = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoButtonLedNetworkStarting == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__button_led_other;
      Button uiSetupLeoButtonLedOther = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoButtonLedOther == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__button_led_wifi_not_setup_mode;
      Button uiSetupLeoButtonLedWifiNotSetupMode = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoButtonLedWifiNotSetupMode == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__button_led_wifi_setup_mode;
      Button uiSetupLeoButtonLedWifiSetupMode = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoButtonLedWifiSetupMode == null) {
        break missingId;
      }

      // The two ImageViews follow the buttons, so a missing image is reported only after all five
      // buttons were found.
      id = R.id.ui_setup_leo__image_led_largest_icon;
      ImageView uiSetupLeoImageLedLargestIcon = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoImageLedLargestIcon == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__image_led_network_connected;
      ImageView uiSetupLeoImageLedNetworkConnected = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoImageLedNetworkConnected == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__leo_text_1;
      TextView uiSetupLeoLeoText1 = ViewBindings.findChildViewById(rootView, id);
      if (uiSetupLeoLeoText1 == null) {
        break missingId;
      }

      return new UiSetupLeoCheckLedBinding((ConstraintLayout) rootView, pbActivity,
          uiSetupLeoButtonLedNetworkConnected, uiSetupLeoButtonLedNetworkStarting,
          uiSetupLeoButtonLedOther, uiSetupLeoButtonLedWifiNotSetupMode,
          uiSetupLeoButtonLedWifiSetupMode, uiSetupLeoImageLedLargestIcon,
          uiSetupLeoImageLedNetworkConnected, uiSetupLeoLeoText1);
    }
    // Converts the numeric id into its resource name, so the message shows the XML id rather than
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
