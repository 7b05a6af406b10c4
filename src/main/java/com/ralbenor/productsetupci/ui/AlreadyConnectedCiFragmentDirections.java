/*
 * Supplies the navigation directions available from the already-connected screen. There is one
 * local action-only move to product selection, plus three global actions that hand straight off to
 * ProductsetupCiNavGraphDirections, so callers can reach every exit through this one class.
 */
package com.ralbenor.productsetupci.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections;
import com.ralbenor.productsetupci.R;

public class AlreadyConnectedCiFragmentDirections {
  private AlreadyConnectedCiFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAlreadyConnectedFragmentToSelectProductFragment() {
    // ActionOnlyNavDirections carries only the action id, so its getArguments returns an empty
    // Bundle and the product selection screen receives no arguments from this move.
    return new ActionOnlyNavDirections(R.id.action_alreadyConnectedFragment_to_selectProductFragment);
  }

  @NonNull
  public static ProductsetupCiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // No checks or changes happen here. productId and parentGraphDirections are forwarded exactly
    // as received, the same pair that actionGlobalProductSelected below takes.
    return ProductsetupCiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupCiNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupCiNavGraphDirections.actionGlobalProductSelected(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    // This global action takes no arguments and simply returns what the graph-level factory
    // builds.
    return ProductsetupCiNavGraphDirections.actionGlobalCheckLedColourFragment();
  }
}
