/*
 * DSD handling mode that converts one-to-one to and from the library's DsdMode, which is written
 * fully qualified because it shares this enum's simple name.
 */
package com.prirador.domain.entities.output

/**
 * DSD handling mode.
 *
 * Mirrors [com.ralbenor.leolib.data.model.enums.DsdMode].
 */
enum class DsdMode {
    Native,
    PCM;

    /**
     * Neither when has an else branch, so a new mode on either side must be mapped here.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.DsdMode {
        return when (this) {
            Native -> com.ralbenor.leolib.data.model.enums.DsdMode.Native
            PCM -> com.ralbenor.leolib.data.model.enums.DsdMode.PCM
        }
    }
    companion object {
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.DsdMode): DsdMode {
            return when (value) {
                com.ralbenor.leolib.data.model.enums.DsdMode.Native -> Native
                com.ralbenor.leolib.data.model.enums.DsdMode.PCM -> PCM
            }
        }
    }
}
