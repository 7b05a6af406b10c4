/*
 * Offers the navigation directions that leave the phone network check screen. There is one local
 * action-only move to the LED colour check, plus three global actions delegated unchanged to
 * ProductsetupCiNavGraphDirections.
 */
package com.ralbenor.productsetupci.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupci.ProductsetupCiNavGraphDirections;
import com.ralbenor.productsetupci.R;

public class CheckPhoneNetworkCiFragmentDirections {
  private CheckPhoneNetworkCiFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSetupFragmentToCheckLedColourFragment() {
    // Carries only the action id. getArguments on the result is an empty Bundle, so the LED colour
    // screen gets nothing from this move.
    return new ActionOnlyNavDirections(R.id.action_setupFragment_to_checkLedColourFragment);
  }

  @NonNull
  public static ProductsetupCiNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // productId and parentGraphDirections are forwarded exactly as received, with no checks added
    // here.
    return ProductsetupCiNavGraphDirections.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupCiNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupCiNavGraphDirections.actionGlobalProductSelected(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    return ProductsetupCiNavGraphDirections.actionGlobalCheckLedColourFragment();
  }
}
