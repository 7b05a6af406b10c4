/*
 * Builds the navigation action that leads from the firmware details screen to installation. The
 * outer class has a private constructor and the action class is private, so callers get a
 * NavDirections only through the companion factory. The arguments bundle uses the same
 * voiceAssistantType and fromSetup keys that FirmwareDetailsFragmentArgs reads, plus a
 * fromFirmwareInstall flag that defaults to false.
 */
package com.garmevio.firmwaredetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

class FirmwareDetailsFragmentDirections private constructor() {
  private data class ActionInstallation(
    val voiceAssistantType: VoiceAssistantType,
    val fromSetup: Boolean,
    val fromFirmwareInstall: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.actionInstallation

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("fromSetup", this.fromSetup)
        // fromFirmwareInstall is written even when false, so the destination always finds the key.
        result.putBoolean("fromFirmwareInstall", this.fromFirmwareInstall)
        return result
      }
  }

  companion object {
    fun actionInstallation(
      voiceAssistantType: VoiceAssistantType,
      fromSetup: Boolean,
      fromFirmwareInstall: Boolean = false
    ): NavDirections =
        ActionInstallation(voiceAssistantType, fromSetup, fromFirmwareInstall)
  }
}
