/*
 * Supplies the navigation actions reachable from the remote-control screen: one local action to
 * the wired-or-wireless screen and two global actions exposed again here. The local action carries
 * no arguments. Both global actions pass a ProductId and a NestedGraphDirectionQueue unchanged to
 * the nav-graph directions class.
 */
package com.ralbenor.productsetupleouniti.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupleouniti.ProductsetupLeoUnitiNavGraphDirections;
import com.ralbenor.productsetupleouniti.R;

public class RemoteControlLeoUnitiFragmentDirections {
  private RemoteControlLeoUnitiFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRemoteControlLeoUnitiFragmentToWiredOrWirelessLeoUnitiFragment(
      ) {
    // ActionOnlyNavDirections holds only the action id, with an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_remoteControlLeoUnitiFragment_to_wiredOrWirelessLeoUnitiFragment);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }
}
