/*
 * Gives the one navigation action from the installation screen to the how-to destination; the
 * action carries no arguments.
 */
package com.garmevio.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class InstallationFragmentDirections private constructor() {
  companion object {
    fun actionFirmwareInstallingFragmentToNavigationHowTo(): NavDirections =
        ActionOnlyNavDirections(R.id.action_firmwareInstallingFragment_to_navigation_how_to)
  }
}
