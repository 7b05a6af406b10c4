/*
 * Two-way mapping between the domain Qobuz quality and the library enum; names match except that
 * the library spells Hires and VeryHires with a lowercase r.
 */
package com.prirador.domain.entities.settings.input

enum class QobuzQuality {
    MP3,
    CD,
    HiRes,
    VeryHiRes;

    /**
     * Exhaustive over this, so a new domain quality fails to compile until it is mapped.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.QobuzQuality =
        when (this) {
            MP3 -> com.ralbenor.leolib.data.model.enums.QobuzQuality.MP3
            CD -> com.ralbenor.leolib.data.model.enums.QobuzQuality.CD
            HiRes -> com.ralbenor.leolib.data.model.enums.QobuzQuality.Hires
            VeryHiRes -> com.ralbenor.leolib.data.model.enums.QobuzQuality.VeryHires
        }

    companion object {
        /**
         * Takes a non-null library value, so the result is never null.
         */
        fun fromLeoLib(bitrate: com.ralbenor.leolib.data.model.enums.QobuzQuality) =
            when (bitrate) {
                com.ralbenor.leolib.data.model.enums.QobuzQuality.MP3 -> MP3
                com.ralbenor.leolib.data.model.enums.QobuzQuality.CD -> CD
                com.ralbenor.leolib.data.model.enums.QobuzQuality.Hires -> HiRes
                com.ralbenor.leolib.data.model.enums.QobuzQuality.VeryHires -> VeryHiRes
            }
    }
}
