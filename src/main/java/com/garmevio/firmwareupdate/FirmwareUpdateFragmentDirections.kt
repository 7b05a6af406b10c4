/*
 * Builds the navigation directions for the firmware update screen: one action that carries a voice
 * assistant type and two flags, and one action to the how-to screen with no arguments. The private
 * constructor leaves the companion factories as the only way in, and they return plain
 * NavDirections so the data class stays hidden.
 */
package com.garmevio.firmwareupdate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

class FirmwareUpdateFragmentDirections private constructor() {
  private data class ActionUpdateToInstallation(
    val voiceAssistantType: VoiceAssistantType,
    val fromSetup: Boolean = true,
    val fromFirmwareInstall: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.actionUpdateToInstallation

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The type is stored as Parcelable if it implements that, otherwise as Serializable, which
      // every Kotlin enum is; any other type makes building the bundle throw. The key strings must
      // match the names the destination reads.
      if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
        result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
        result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
      } else {
        throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("fromSetup", this.fromSetup)
      result.putBoolean("fromFirmwareInstall", this.fromFirmwareInstall)
      return result
    }
  }

  companion object {
    fun actionUpdateToInstallation(
      voiceAssistantType: VoiceAssistantType,
      fromSetup: Boolean = true,
      fromFirmwareInstall: Boolean = false,
    ): NavDirections = ActionUpdateToInstallation(voiceAssistantType, fromSetup, fromFirmwareInstall)

    fun actionUpdateToHowTo(): NavDirections = ActionOnlyNavDirections(R.id.actionUpdateToHowTo)
  }
}
