/*
 * Builds the navigation actions available from the settings screen, each pairing an action id with
 * a Bundle of arguments. The two actions without arguments use ActionOnlyNavDirections. The two
 * with arguments use private data classes whose arguments getters build a fresh Bundle on every
 * access.
 */
package com.garmevio.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionVoiceAssistant(
      voiceAssistantType: VoiceAssistantType,
      fromSetup: Boolean = false
    ): NavDirections = ActionVoiceAssistant(voiceAssistantType, fromSetup)

    /**
     * connected defaults to true, matching the value SettingsFragmentArgs uses when the key is
     * missing.
     */
    fun actionSettingsFragmentToAboutAppFragment(connected: Boolean = true): NavDirections =
        ActionSettingsFragmentToAboutAppFragment(connected)

    fun actionSettingsFragmentToAppAppearanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_appAppearanceFragment)

    fun actionSettingsFragmentToAcknowledgementsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_acknowledgementsFragment)
  }

  private data class ActionSettingsFragmentToAboutAppFragment(
    val connected: Boolean = true
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_settingsFragment_to_aboutAppFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("connected", this.connected)
      return result
    }
  }

  private data class ActionVoiceAssistant(
    val voiceAssistantType: VoiceAssistantType,
    val fromSetup: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.actionVoiceAssistant

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The check is on the declared class, not the instance. Parcelable is tried first, so a type
      // implementing both is stored as Parcelable; an enum, being Serializable, takes the second
      // branch.
      if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
        result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
        result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
      } else {
        // Reached only when the type is neither Parcelable nor Serializable, and thrown when
        // arguments is read, not when the action is created.
        throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("fromSetup", this.fromSetup)
      return result
    }
  }
}
