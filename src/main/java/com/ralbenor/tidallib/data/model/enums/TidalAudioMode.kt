/*
 * Names audio modes, each paired with a value string.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalAudioMode(val value: String) {
    STEREO("STEREO"),
    DOLBY_ATMOS("DOLBY_ATMOS"),
    /**
     * Only constant whose value differs from its name, so use value.
     */
    SONY_360("SONY_360RA"),
}
