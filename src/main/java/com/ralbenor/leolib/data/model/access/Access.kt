/*
 * Models a device's access settings as a set of yes/no flags for secure mode, disabled client
 * interfaces and per-feature protection switches. The data class is filled once from JSON through
 * a Moshi-generated adapter and is then kept current by server-sent event updates through
 * copyWithSSE. Each update yields a new immutable instance rather than changing the existing one,
 * so holders of an older instance still see the earlier state. The order in which updates arrive
 * matters only in that each one is applied on top of the instance it is called on.
 */
package com.ralbenor.leolib.data.model.access

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter for this class and uses the false defaults for any property
 * absent from the JSON, so a partial payload still deserializes with every unlisted flag off.
 */
@JsonClass(generateAdapter = true)
data class Access(

    val secureMode: Boolean = false,
    val webclientDisable: Boolean = false,
    val nsdkAPIDisable: Boolean = false,

    val globalProtection: Boolean = false,
    val systemProtection: Boolean = false,
    val sdkRemoteAccess: Boolean = false,
    val levelsBalanceProtection: Boolean = false,
    val levelsVolumeProtection:Boolean = false,
    val levelsMaxVolProtection:Boolean = false,
    val inputRenameProtection:Boolean = false,
    val inputTrimProtection:Boolean = false,
    val inputDisableProtection:Boolean = false,
    val outputLoudnessProtection:Boolean = false,
    val outputMaxVolumeProtection:Boolean = false,
    val networkNameProtection:Boolean = false,
    val nightModeProtection:Boolean = false,
    val firmwareUpdateProtection: Boolean = false,

    val appSettingsProtection:Boolean = false,
    val appMultiroomProtection:Boolean = false,
    val appPresetsRadioProtection:Boolean = false,
    val appPresetsTIDALProtection:Boolean = false,
    val appUPnPPlaylistsProtection:Boolean = false,
    val appCustomRoomImageProtection:Boolean = false,

    ) : Root(), SSEUpdatable<Access> {

    /**
     * Looks up each property by its exact, case-sensitive name and runs the string through
     * coerceToBoolean; a missing key keeps the current value, and keys matching no property are
     * ignored. An empty map therefore gives a copy equal to this one. For example, a map holding
     * only "nightModeProtection" changes that single flag and carries the other 22 over unchanged.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Access {

        // data class copy returns a new instance and leaves this one untouched. A property added
        // to the constructor also needs its own line here, or SSE updates will never change it.
        return this.copy(

            secureMode = parameters["secureMode"]?.coerceToBoolean() ?: this.secureMode,
            webclientDisable = parameters["webclientDisable"]?.coerceToBoolean() ?: this.webclientDisable,
            nsdkAPIDisable = parameters["nsdkAPIDisable"]?.coerceToBoolean() ?: this.nsdkAPIDisable,
            globalProtection = parameters["globalProtection"]?.coerceToBoolean() ?: this.globalProtection,
            systemProtection = parameters["systemProtection"]?.coerceToBoolean() ?: this.systemProtection,
            sdkRemoteAccess = parameters["sdkRemoteAccess"]?.coerceToBoolean() ?: this.sdkRemoteAccess,
            levelsBalanceProtection = parameters["levelsBalanceProtection"]?.coerceToBoolean() ?: this.levelsBalanceProtection,
            levelsVolumeProtection =  parameters["levelsVolumeProtection"]?.coerceToBoolean() ?: this.levelsVolumeProtection,
            levelsMaxVolProtection = parameters["levelsMaxVolProtection"]?.coerceToBoolean() ?: this.levelsMaxVolProtection,
            inputRenameProtection = parameters["inputRenameProtection"]?.coerceToBoolean() ?: this.inputRenameProtection,
            inputTrimProtection = parameters["inputTrimProtection"]?.coerceToBoolean() ?: this.inputTrimProtection,
            inputDisableProtection = parameters["inputDisableProtection"]?.coerceToBoolean() ?: this.inputDisableProtection,
            outputLoudnessProtection = parameters["outputLoudnessProtection"]?.coerceToBoolean() ?: this.outputLoudnessProtection,
            outputMaxVolumeProtection = parameters["outputMaxVolumeProtection"]?.coerceToBoolean() ?: this.outputMaxVolumeProtection,
            networkNameProtection = parameters["networkNameProtection"]?.coerceToBoolean() ?: this.networkNameProtection,
            nightModeProtection = parameters["nightModeProtection"]?.coerceToBoolean() ?: this.nightModeProtection,
            firmwareUpdateProtection = parameters["firmwareUpdateProtection"]?.coerceToBoolean() ?: this.firmwareUpdateProtection,
            appSettingsProtection = parameters["appSettingsProtection"]?.coerceToBoolean() ?: this.appSettingsProtection,
            appMultiroomProtection = parameters["appMultiroomProtection"]?.coerceToBoolean() ?: this.appMultiroomProtection,
            appPresetsRadioProtection = parameters["appPresetsRadioProtection"]?.coerceToBoolean() ?: this.appPresetsRadioProtection,
            appPresetsTIDALProtection = parameters["appPresetsTIDALProtection"]?.coerceToBoolean() ?: this.appPresetsTIDALProtection,
            appUPnPPlaylistsProtection = parameters["appUPnPPlaylistsProtection"]?.coerceToBoolean() ?: this.appUPnPPlaylistsProtection,
            appCustomRoomImageProtection = parameters["appCustomRoomImageProtection"]?.coerceToBoolean() ?: this.appCustomRoomImageProtection,

            )
    }

}
