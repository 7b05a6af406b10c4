/*
 * Lists the navigation targets from the LED check screen: three argument-free actions, one for
 * each LED outcome destination (initialising, not in Wi-Fi mode, other), plus the shared product
 * selection action. The caller chooses one according to what the LED showed.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.ralbenor.wifisetup.R;
import com.ralbenor.wifisetup.WifisetupNavGraphDirections;

public class CheckMusoQbLedFragmentDirections {
  private CheckMusoQbLedFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckMusoQbLedFragmentToLedInitialisingMusoQbFragment() {
    // Each of the three outcome actions returns a new ActionOnlyNavDirections holding only its
    // action id, so no data moves between these screens.
    return new ActionOnlyNavDirections(R.id.action_checkMusoQbLedFragment_to_ledInitialisingMusoQbFragment);
  }

  @NonNull
  public static NavDirections actionCheckMusoQbLedFragmentToLedNotInWifiModeMusoQbFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkMusoQbLedFragment_to_ledNotInWifiModeMusoQbFragment);
  }

  @NonNull
  public static NavDirections actionCheckMusoQbLedFragmentToOtherLedFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkMusoQbLedFragment_to_otherLedFragment);
  }

  @NonNull
  public static WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(
      @Nullable int[] productIdFilter, @NonNull NestedGraphDirectionQueue navNext) {
    // Delegates unchanged to the graph-level factory; productIdFilter may be null, while navNext
    // must not be.
    return WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(productIdFilter, navNext);
  }
}
