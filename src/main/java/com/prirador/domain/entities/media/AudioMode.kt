/*
 * Audio playback modes, each carrying a display label in asString.
 */
package com.prirador.domain.entities.media

enum class AudioMode(val asString: String) {
    DolbyAtmos("Dolby Atmos"),
    Sony360Reality("Sony 360 Reality"),
    Stereo("Stereo"),
    Unknown("Unknown");
}
