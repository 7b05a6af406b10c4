/*
 * Navigation actions offered from the already-connected screen: one local action to the product
 * selection destination, plus three graph-wide actions forwarded unchanged to
 * ProductsetupMusoQbNavGraphDirections so this screen exposes them under its own class.
 */
package com.ralbenor.productsetupmusoqb.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupmusoqb.ProductsetupMusoQbNavGraphDirections;
import com.ralbenor.productsetupmusoqb.R;

public class AlreadyConnectedMusoQbFragmentDirections {
  private AlreadyConnectedMusoQbFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAlreadyConnectedFragmentToSelectProductFragment() {
    // ActionOnlyNavDirections carries just the action id and an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_alreadyConnectedFragment_to_selectProductFragment);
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
