/*
 * Static factories for the navigation actions that leave the remote-control streamer screen. One
 * is a plain action to the wired-or-wireless screen. The other two are the global firmware-check
 * and product-discovered actions, which delegate to ProductsetupStreamerNavGraphDirections with
 * the product id and the parent graph direction queue.
 */
package com.ralbenor.productsetupstreamer.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupstreamer.ProductsetupStreamerNavGraphDirections;
import com.ralbenor.productsetupstreamer.R;

public class RemoteControlStreamerFragmentDirections {
  private RemoteControlStreamerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRemoteControlStreamerFragmentToWiredOrWirelessStreamerFragment(
      ) {
    // Carries only the action id, so the destination receives no arguments.
    return new ActionOnlyNavDirections(R.id.action_remoteControlStreamerFragment_to_wiredOrWirelessStreamerFragment);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productIdClass,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Delegating keeps every screen's global action the same type, with the same argument
    // handling.
    return ProductsetupStreamerNavGraphDirections.actionGlobalFirmwareCheck(productIdClass, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupStreamerNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }
}
