package com.prirador.domain.entities

/**
 * Represents the audio quality of qobuz tracks
 */
enum class QobuzQuality {

    /** Mp3 track */
    MP3,

    /** CD quality track */
    CD,

    /** High quality track */
    HIGH,

    /** Very high quality track */
    VERY_HIGH
}
