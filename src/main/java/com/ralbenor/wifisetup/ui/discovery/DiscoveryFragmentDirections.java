/*
 * Supplies the navigation targets from the discovery screen: an argument-free action to the LED
 * check destination, and a pass-through to the graph-wide product selection action.
 */
package com.ralbenor.wifisetup.ui.discovery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.ralbenor.wifisetup.R;
import com.ralbenor.wifisetup.WifisetupNavGraphDirections;

public class DiscoveryFragmentDirections {
  private DiscoveryFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionDiscoveryFragmentToCheckMusoQbLedFragment() {
    // ActionOnlyNavDirections carries only the action id and empty arguments, so the LED check
    // destination receives nothing from here.
    return new ActionOnlyNavDirections(R.id.action_discoveryFragment_to_checkMusoQbLedFragment);
  }

  @NonNull
  public static WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(
      @Nullable int[] productIdFilter, @NonNull NestedGraphDirectionQueue navNext) {
    // Passes both parameters unchanged to the graph-level factory, so the result equals calling it
    // directly.
    return WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(productIdFilter, navNext);
  }
}
