/*
 * Builds the NavDirections for each navigation action that leaves the selected-device screen; the
 * private constructor and private argument classes leave the companion factories as the way in.
 * Actions without data wrap only an action id in ActionOnlyNavDirections. The two actions that
 * carry data are data classes whose arguments getter builds a new Bundle on every read. The key
 * strings written there must match the names the destination reads.
 */
package com.garmevio.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmevio.ui.R
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

class SelectedDeviceFragmentDirections private constructor() {
    private data class ActionFirmwareDetailsFragment(
        val voiceAssistantType: VoiceAssistantType,
        val fromSetup: Boolean = false
    ) : NavDirections {
        /**
         * This id is what the navigator resolves to the firmware-details destination.
         */
        override val actionId: Int = R.id.actionFirmwareDetailsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The type test is on the class, not the instance, so every call takes the same
                // branch; Parcelable is checked first, so a type that implements both interfaces
                // is stored as a Parcelable.
                if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
                    result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
                    result.putSerializable("voiceAssistantType",
                            this.voiceAssistantType as Serializable)
                } else {
                    // This is reached only when VoiceAssistantType implements neither interface,
                    // and then every read of arguments throws.
                    throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The flag is written on every read, so the destination always finds the key, even
                // when the value is the default false.
                result.putBoolean("fromSetup", this.fromSetup)
                return result
            }
    }

    /**
     * Same as the firmware-details action, plus a fromFirmwareInstall flag stored under its own
     * key.
     */
    private data class ActionSelectedDeviceToInstallation(
        val voiceAssistantType: VoiceAssistantType,
        val fromSetup: Boolean = false,
        val fromFirmwareInstall: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.actionSelectedDeviceToInstallation

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The same Parcelable-then-Serializable choice as in the firmware-details action.
                if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
                    result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
                    result.putSerializable("voiceAssistantType",
                            this.voiceAssistantType as Serializable)
                } else {
                    throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("fromSetup", this.fromSetup)
                // With the defaults, the bundle holds voiceAssistantType, fromSetup=false and
                // fromFirmwareInstall=false.
                result.putBoolean("fromFirmwareInstall", this.fromFirmwareInstall)
                return result
            }
    }

    companion object {
        /**
         * Argument-free actions like this one carry only their action id and no bundle values.
         */
        fun actionSelectedDeviceFragmentToSettingsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_selectedDeviceFragment_to_settingsFragment)

        fun actionSelectedDeviceFragmentToEqFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_selectedDeviceFragment_to_eqFragment)

        fun actionNoiseCancellation(): NavDirections =
                ActionOnlyNavDirections(R.id.actionNoiseCancellation)

        fun actionLed(): NavDirections = ActionOnlyNavDirections(R.id.actionLed)

        /**
         * The flags default to false, so a call with only voiceAssistantType gives false for both.
         */
        fun actionSelectedDeviceToInstallation(
            voiceAssistantType: VoiceAssistantType,
            fromSetup: Boolean = false,
            fromFirmwareInstall: Boolean = false
        ): NavDirections =
                ActionSelectedDeviceToInstallation(voiceAssistantType, fromSetup, fromFirmwareInstall)

        fun actionSelectedDeviceFragmentToSoundPersonalisationFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_selectedDeviceFragment_to_soundPersonalisationFragment)

        /**
         * fromSetup defaults to false; a failure in the bundle choice shows up only when arguments
         * is read, not here.
         */
        fun actionFirmwareDetailsFragment(voiceAssistantType: VoiceAssistantType,
                fromSetup: Boolean = false): NavDirections =
                ActionFirmwareDetailsFragment(voiceAssistantType, fromSetup)
    }
}
