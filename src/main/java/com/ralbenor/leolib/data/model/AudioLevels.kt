/*
 * Holds audio state (volume, balance, headphone detection, mute, volume mode) and builds an
 * updated copy from a map of string parameters. Each known key is converted from text and replaces
 * the current value; a missing key or text that does not parse keeps the current value.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.adapters.VolumeModeAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.enums.VolumeMode
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioLevels(
    val volume: Int = 0,
    val balance: Int? = null,
    val headphoneDetect: Boolean = false,
    val mute: Boolean = false,
    val mode: VolumeMode = VolumeMode.Variable
) : Root(), SSEUpdatable<AudioLevels> {

    companion object {
        private val volumeModeAdapter: VolumeModeAdapter by lazy { VolumeModeAdapter() }
    }

    override fun copyWithSSE(parameters: Map<String, String>): AudioLevels {
        val newVolume = parameters["volume"]?.toIntOrNull() ?: volume
        val newHeadphoneDetect = parameters["headphoneDetect"]?.coerceToBoolean() ?: headphoneDetect
        // Mute is cleared when the update does not carry it
        val newMute = parameters["mute"]?.coerceToBoolean() ?: false
        // A present mode key always goes through the adapter; if its text is not an integer, the
        // adapter receives null.
        val newVolumeMode = if (parameters["mode"] != null) volumeModeAdapter.fromJson(parameters["mode"]?.toIntOrNull()) else mode
        val newBalance = parameters["balance"]?.toIntOrNull() ?: balance
        return copy(volume = newVolume, headphoneDetect = newHeadphoneDetect, mute = newMute, mode = newVolumeMode, balance = newBalance)
    }
}
