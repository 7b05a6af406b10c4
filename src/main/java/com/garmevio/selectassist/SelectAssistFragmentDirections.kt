/*
 * Produces the navigation actions that start from this screen, and callers reach them only through
 * the companion factories because the constructor is private. Two factories wrap a bare action id
 * with no arguments. The third builds an ActionVoiceAssistant, which packs the assistant type and
 * a setup flag into a Bundle each time its arguments are read.
 */
package com.garmevio.selectassist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

class SelectAssistFragmentDirections private constructor() {
  private data class ActionVoiceAssistant(
    val voiceAssistantType: VoiceAssistantType,
    val fromSetup: Boolean = true
  ) : NavDirections {
    override val actionId: Int = R.id.actionVoiceAssistant

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type is checked at runtime, and Parcelable wins over Serializable. Enums are always
        // Serializable, so an enum type lands in the second branch. A type that is neither makes
        // every read of arguments throw.
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flag is always written, so the receiver sees true when the factory default is used,
        // not a missing key.
        result.putBoolean("fromSetup", this.fromSetup)
        return result
      }
  }

  companion object {
    public fun actionAssistFragmentToFirmwareUpdateFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_assistFragment_to_firmwareUpdateFragment)

    /**
     * The flag defaults to true here, while the product-list arguments default to false.
     */
    public fun actionVoiceAssistant(voiceAssistantType: VoiceAssistantType, fromSetup: Boolean =
        true): NavDirections = ActionVoiceAssistant(voiceAssistantType, fromSetup)

    public fun actionSelectAssistToHowTo(): NavDirections =
      ActionOnlyNavDirections(R.id.actionSelectAssistToHowTo)
  }
}
