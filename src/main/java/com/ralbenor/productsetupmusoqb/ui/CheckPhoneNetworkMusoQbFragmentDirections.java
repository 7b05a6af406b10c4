/*
 * Navigation actions offered from the phone-network check screen: one argument-free action to the
 * LED-colour check destination, plus three graph-wide actions forwarded unchanged to
 * ProductsetupMusoQbNavGraphDirections.
 */
package com.ralbenor.productsetupmusoqb.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections;
import com.ralbenor.productsetupmusoqb.R;

public class CheckPhoneNetworkMusoQbFragmentDirections {
  private CheckPhoneNetworkMusoQbFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSetupFragmentToCheckLedColourFragment() {
    // Carries only the action id, so none of this screen's productId or parentGraphDirections
    // reaches the target, which receives an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_setupFragment_to_checkLedColourFragment);
  }

  @NonNull
  public static ProductsetupMusoQbNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    // Both values pass through unchanged to the graph-level builder, which returns its own action
    // type.
    return ProductsetupMusoQbNavGraphDirections.actionGlobalFirmwareCheck( productId, parentGraphDirections);
  }

  @NonNull
  public static ProductsetupMusoQbNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return ProductsetupMusoQbNavGraphDirections.actionGlobalProductSelected( productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourFragment() {
    // No arguments are passed, so the resulting action carries only its id.
    return ProductsetupMusoQbNavGraphDirections.actionGlobalCheckLedColourFragment();
  }
}
