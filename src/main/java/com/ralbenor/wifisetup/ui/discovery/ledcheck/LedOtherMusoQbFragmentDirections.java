/*
 * Offers a single navigation target from the other-LED screen: the graph-wide product selection
 * action, with its optional filter and required queue passed unchanged to
 * WifisetupNavGraphDirections.
 */
package com.ralbenor.wifisetup.ui.discovery.ledcheck;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.ralbenor.wifisetup.WifisetupNavGraphDirections;

public class LedOtherMusoQbFragmentDirections {
  private LedOtherMusoQbFragmentDirections() {
  }

  @NonNull
  public static WifisetupNavGraphDirections.ActionGlobalProductSelectionFragment actionGlobalProductSelectionFragment(
      @Nullable int[] productIdFilter, @NonNull NestedGraphDirectionQueue navNext) {
    return WifisetupNavGraphDirections.actionGlobalProductSelectionFragment(productIdFilter, navNext);
  }
}
