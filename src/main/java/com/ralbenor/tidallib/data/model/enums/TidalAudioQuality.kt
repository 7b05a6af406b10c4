/*
 * Names two audio quality levels, each carrying its own name as value.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalAudioQuality(val value: String) {
    HI_RES("HI_RES"),
    LOSSLESS("LOSSLESS")
}
