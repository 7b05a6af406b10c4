/*
 * Supplies the actions reachable from the product-selection screen. These are a local action with
 * no arguments into the firmware-update graph and the two global firmware-check and
 * product-discovered actions. Each global action is forwarded with its ProductId and
 * NestedGraphDirectionQueue to the nav-graph directions class.
 */
package com.ralbenor.productsetupleouniti.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupleouniti.ProductsetupLeoUnitiNavGraphDirections;
import com.ralbenor.productsetupleouniti.R;

public class SelectProductLeoUnitiFragmentDirections {
  private SelectProductLeoUnitiFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSelectProductLeoUnitiFragmentToFirmwareupdateNavGraph() {
    return new ActionOnlyNavDirections(R.id.action_selectProductLeoUnitiFragment_to_firmwareupdate_nav_graph);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Delegating keeps the action id and argument handling in one place, so every screen that
    // exposes this action builds the same directions.
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupLeoUnitiNavGraphDirections.ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupLeoUnitiNavGraphDirections.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }
}
