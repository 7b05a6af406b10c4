/*
 * Gives the not-in-Wi-Fi-mode screen two navigation targets: an argument-free action back to the
 * LED check destination, and the graph-wide product selection action.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.ralbenor.wifisetup.R;
import com.ralbenor.wifisetup.WifisetupNavGraphDirections;

public class LedNotInWifiModeMusoQbFragmentDirections {
  private LedNotInWifiModeMusoQbFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLedNotInWifiModeMusoQbFragmentToCheckMusoQbLedFragment() {
    // Only the action id travels with this action; the LED check destination receives empty
    // arguments.
    return new ActionOnlyNavDirections(R.id.action_ledNotInWifiModeMusoQbFragment_to_checkMusoQbLedFragment);
  }

  @NonNull
  public static WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(
      @Nullable int[] productIdFilter, @NonNull NestedGraphDirectionQueue navNext) {
    // Same pass-through as in the other LED screens, with the filter nullable and the queue
    // required.
    return WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(productIdFilter, navNext);
  }
}
