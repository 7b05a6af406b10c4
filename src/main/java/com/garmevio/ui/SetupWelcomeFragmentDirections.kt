package com.garmevio.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class SetupWelcomeFragmentDirections private constructor() {
  companion object {
    fun actionWelcomeFragmentToHowTo(): NavDirections =
        ActionOnlyNavDirections(R.id.actionWelcomeFragmentToHowTo)

    fun actionWelcomeFragmentToFirmwareUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.actionWelcomeFragmentToFirmwareUpdateFragment)

    fun actionWelcomeFragmentToAssistantSetup(): NavDirections =
        ActionOnlyNavDirections(R.id.actionWelcomeFragmentToAssistantSetup)
  }
}
