/*
 * Offers static factories for the two navigation actions out of the update-check destination, one
 * to the up-to-date destination and one to the update-available destination, each as an
 * ActionOnlyNavDirections carrying only an action id.
 */
package com.ralbenor.firmwareupdate.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ralbenor.firmwareupdate.R;

public class CheckForUpdateFragmentDirections {
  private CheckForUpdateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckForUpdateFragmentToUpToDateFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkForUpdateFragment_to_upToDateFragment);
  }

  @NonNull
  public static NavDirections actionCheckForUpdateFragmentToUpdateAvailableFragment() {
    return new ActionOnlyNavDirections(R.id.action_checkForUpdateFragment_to_updateAvailableFragment);
  }
}
