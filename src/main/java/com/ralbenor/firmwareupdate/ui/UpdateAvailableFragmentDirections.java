/*
 * Offers the three navigation actions out of the update-available destination: to the up-to-date
 * destination, to the regular update start destination, or to the legacy update start destination.
 * Each factory returns an ActionOnlyNavDirections with only an action id, so no arguments pass to
 * the destination.
 */
package com.ralbenor.firmwareupdate.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ralbenor.firmwareupdate.R;

public class UpdateAvailableFragmentDirections {
  /**
   * The private constructor keeps the class static-only.
   */
  private UpdateAvailableFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionUpdateAvailableFragmentToUpToDateFragment() {
    return new ActionOnlyNavDirections(R.id.action_updateAvailableFragment_to_upToDateFragment);
  }

  @NonNull
  public static NavDirections actionUpdateAvailableFragmentToStartUpdateFragment() {
    return new ActionOnlyNavDirections(R.id.action_updateAvailableFragment_to_startUpdateFragment);
  }

  @NonNull
  public static NavDirections actionUpdateAvailableFragmentToStartLegacyUpdateFragment() {
    return new ActionOnlyNavDirections(R.id.action_updateAvailableFragment_to_startLegacyUpdateFragment);
  }
}
