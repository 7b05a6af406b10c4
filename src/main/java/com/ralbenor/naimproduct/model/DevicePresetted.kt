/*
 * Closed set of preset sources: Naim wraps a Presetted entity, while Qobuz and Tidal each carry a
 * service id string and a media type.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Presetted

sealed class DevicePresetted {
    data class Naim(val presetted: Presetted) : DevicePresetted()
    data class Qobuz(val qobuzId: String, val mediaType: MediaType) : DevicePresetted()
    data class Tidal(val tidalId: String, val mediaType: MediaType) : DevicePresetted()
}
