/*
 * Collects the navigation actions available from the already-connected screen. The one local
 * action wraps a fixed action id and carries no arguments. The three global actions delegate to
 * NavGraphProductSetupNd5xs2Directions, so callers reach them through the same class as the local
 * one. The private constructor keeps the class a holder of static methods only.
 */
package com.ralbenor.productsetupnd5xs2.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions;
import com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.ActionGlobalFirmwareCheck;
import com.ralbenor.productsetupnd5xs2.NavGraphProductSetupNd5xs2Directions.ActionGlobalProductDiscovered;
import com.ralbenor.productsetupnd5xs2.R;

public class AlreadyConnectedNd5xs2FragmentDirections {
  private AlreadyConnectedNd5xs2FragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAlreadyConnectedNd5xs2FragmentToSelectProductNd5xs2Fragment() {
    // ActionOnlyNavDirections carries only the id, so the destination receives an empty argument
    // bundle.
    return new ActionOnlyNavDirections(R.id.action_alreadyConnectedNd5xs2Fragment_to_selectProductNd5xs2Fragment);
  }

  @NonNull
  public static ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return NavGraphProductSetupNd5xs2Directions.actionGlobalFirmwareCheck(productId, parentGraphDirections);
  }

  @NonNull
  public static ActionGlobalProductDiscovered actionGlobalProductDiscovered(
      @NonNull ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
    return NavGraphProductSetupNd5xs2Directions.actionGlobalProductDiscovered(productId, parentGraphDirections);
  }

  @NonNull
  public static NavDirections actionGlobalCheckLedColourNd5xs2Fragment() {
    return NavGraphProductSetupNd5xs2Directions.actionGlobalCheckLedColourNd5xs2Fragment();
  }
}
