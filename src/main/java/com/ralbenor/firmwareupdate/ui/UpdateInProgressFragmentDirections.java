/*
 * Offers the two navigation actions out of the in-progress destination, to the update-installed
 * destination or to the legacy-completed destination, each as an ActionOnlyNavDirections that
 * passes no arguments.
 */
package com.ralbenor.firmwareupdate.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ralbenor.firmwareupdate.R;

public class UpdateInProgressFragmentDirections {
  private UpdateInProgressFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionUpdateInProgressFragmentToUpdateInstalledFragment() {
    return new ActionOnlyNavDirections(R.id.action_updateInProgressFragment_to_updateInstalledFragment);
  }

  @NonNull
  public static NavDirections actionUpdateInProgressFragmentToLegacyCompletedFragment() {
    return new ActionOnlyNavDirections(R.id.action_updateInProgressFragment_to_legacyCompletedFragment);
  }
}
