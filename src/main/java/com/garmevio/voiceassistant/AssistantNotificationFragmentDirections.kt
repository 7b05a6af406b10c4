package com.garmevio.voiceassistant

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R

/**
 * Only the companion factory builds directions, and the how-to action carries no arguments, so its
 * target receives none from this call.
 */
class AssistantNotificationFragmentDirections private constructor() {
  companion object {
    fun actionNotificationToHowTo(): NavDirections = ActionOnlyNavDirections(R.id.actionNotificationToHowTo)
  }
}
