/*
 * Static factories for the navigation actions that leave the product selection screen. One is a
 * plain action into the firmware update graph. The other two are the global firmware-check and
 * product-discovered actions, which delegate to ProductsetupStreamerNavGraphDirections with the
 * product id and the parent graph direction queue.
 */
package com.ralbenor.productsetupstreamer.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupstreamer.ProductsetupStreamerNavGraphDirections;
import com.ralbenor.productsetupstreamer.R;

public class SelectProductStreamerFragmentDirections {
  private SelectProductStreamerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectProductStreamerFragmentToFirmwareupdateNavGraph() {
    // Carries only the action id, so the firmware update graph is entered with no arguments from
    // here.
    return new ActionOnlyNavDirections(R.id.action_selectProductStreamerFragment_to_firmwareupdate_nav_graph);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productIdClass,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Delegating keeps this screen's global action the same type as every other screen's.
    return ProductsetupStreamerNavGraphDirections.actionGlobalFirmwareCheck(productIdClass, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupStreamerNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId,
      @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupStreamerNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }
}
