/*
 * Offers the single navigation action from the update start destination to the in-progress
 * destination, as an ActionOnlyNavDirections holding just the action id.
 */
package com.ralbenor.firmwareupdate.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ralbenor.firmwareupdate.R;

public class StartUpdateFragmentDirections {
  private StartUpdateFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionStartUpdateFragmentToUpdateInProgressFragment() {
    return new ActionOnlyNavDirections(R.id.action_startUpdateFragment_to_updateInProgressFragment);
  }
}
