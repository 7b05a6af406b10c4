/*
 * Builds navigation requests for the voice-assistant screens, each pairing an action id with a
 * Bundle of arguments. Callers use the companion factory functions, which return private data
 * classes typed as NavDirections. Each class's arguments getter builds a new Bundle on every read.
 * The voiceAssistantType value is stored as Parcelable or as Serializable, depending on which
 * interface its class implements.
 */
package com.garmevio.voiceassistant

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way in.
 */
class VoiceAssistantFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same type and flag compare equal.
   */
  private data class ActionInstallation(
    public val voiceAssistantType: VoiceAssistantType,
    public val fromSetup: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.actionInstallation

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored through
        // putParcelable; an enum implements Serializable and takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
        } else {
          // Thrown each time arguments is read, not when the object is created.
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("fromSetup", this.fromSetup)
        return result
      }
  }

  /**
   * With the default, calling actionNotification() with no argument stores fromSetup as false.
   */
  private data class ActionNotification(
    public val fromSetup: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.actionNotification

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("fromSetup", this.fromSetup)
        return result
      }
  }

  private data class ActionSelectedDeviceToInstallation(
    public val voiceAssistantType: VoiceAssistantType,
    public val fromSetup: Boolean,
    public val fromFirmwareInstall: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.actionSelectedDeviceToInstallation

    public override val arguments: Bundle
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
        // Written even when left at its default, so the Bundle always holds all three keys.
        result.putBoolean("fromFirmwareInstall", this.fromFirmwareInstall)
        return result
      }
  }

  public companion object {
    public fun actionInstallation(voiceAssistantType: VoiceAssistantType, fromSetup: Boolean):
        NavDirections = ActionInstallation(voiceAssistantType, fromSetup)

    public fun actionSelectedDeviceToInstallation(
      voiceAssistantType: VoiceAssistantType,
      fromSetup: Boolean,
      fromFirmwareInstall: Boolean = false
    ): NavDirections = ActionSelectedDeviceToInstallation(voiceAssistantType, fromSetup,
        fromFirmwareInstall)

    public fun actionNotification(fromSetup: Boolean = false): NavDirections =
        ActionNotification(fromSetup)

    /**
     * Carries only the action id, with an empty argument Bundle.
     */
    public fun actionHowTo(): NavDirections = ActionOnlyNavDirections(R.id.actionHowTo)
  }
}
