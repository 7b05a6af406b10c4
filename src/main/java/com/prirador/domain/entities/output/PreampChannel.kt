/*
 * Mirrors the leolib PreAmpChannel enum one-to-one, so a channel can pass between the domain layer
 * and the library without losing information. toLeoLib and fromLeoLib are exact inverses:
 * converting a value out and back gives the same constant.
 */
package com.prirador.domain.entities.output

enum class PreampChannel {
    FrontLeft,
    FrontRight,
    FrontCentre,
    RearLeft,
    RearRight,
    LowFrequency;

    /**
     * The when has no else branch, so adding a constant here fails to compile until it is mapped
     * to a library value.
     */
    fun toLeoLib(): com.ralbenor.leolib.data.model.enums.PreAmpChannel {
        return when (this) {
            FrontLeft -> com.ralbenor.leolib.data.model.enums.PreAmpChannel.FrontLeft
            FrontRight -> com.ralbenor.leolib.data.model.enums.PreAmpChannel.FrontRight
            FrontCentre -> com.ralbenor.leolib.data.model.enums.PreAmpChannel.FrontCentre
            RearLeft -> com.ralbenor.leolib.data.model.enums.PreAmpChannel.RearLeft
            RearRight -> com.ralbenor.leolib.data.model.enums.PreAmpChannel.RearRight
            LowFrequency -> com.ralbenor.leolib.data.model.enums.PreAmpChannel.LowFrequency
        }
    }

    companion object {
        /**
         * Every library constant needs a branch here too, so a new leolib channel causes a compile
         * error until it is mapped.
         */
        fun fromLeoLib(value: com.ralbenor.leolib.data.model.enums.PreAmpChannel): PreampChannel {
            return when (value) {
                com.ralbenor.leolib.data.model.enums.PreAmpChannel.FrontLeft -> FrontLeft
                com.ralbenor.leolib.data.model.enums.PreAmpChannel.FrontRight -> FrontRight
                com.ralbenor.leolib.data.model.enums.PreAmpChannel.FrontCentre -> FrontCentre
                com.ralbenor.leolib.data.model.enums.PreAmpChannel.RearLeft -> RearLeft
                com.ralbenor.leolib.data.model.enums.PreAmpChannel.RearRight -> RearRight
                com.ralbenor.leolib.data.model.enums.PreAmpChannel.LowFrequency -> LowFrequency
            }
        }
    }
}
