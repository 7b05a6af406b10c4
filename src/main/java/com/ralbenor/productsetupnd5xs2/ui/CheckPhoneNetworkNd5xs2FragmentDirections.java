/*
 * Gathers the navigation actions available from the phone network check screen: one local step to
 * the LED colour check with no arguments, plus three global actions that forward to
 * NavGraphProductSetupNd5xs2Directions. Callers can build every allowed move from this screen
 * through this one class. The private constructor keeps it from being instantiated.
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

public class CheckPhoneNetworkNd5xs2FragmentDirections {
  private CheckPhoneNetworkNd5xs2FragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckPhoneNetworkNd5xs2FragmentToCheckLedColourNd5xs2Fragment(
      ) {
    // The action id alone identifies the move, so the LED colour check destination receives an
    // empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_checkPhoneNetworkNd5xs2Fragment_to_checkLedColourNd5xs2Fragment);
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
