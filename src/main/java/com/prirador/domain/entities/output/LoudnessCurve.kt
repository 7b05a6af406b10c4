/*
 * Loudness setting that converts one-to-one to and from the library's Loudness enum and reports
 * whether loudness is active.
 */
package com.prirador.domain.entities.output

import com.ralbenor.leolib.data.model.enums.Loudness

/**
 * Loudness curve setting.
 *
 * [Off] disables loudness; any other value counts as enabled.
 *
 * Mirrors [com.ralbenor.leolib.data.model.enums.Loudness].
 */
enum class LoudnessCurve {
    Off,
    Curve1,
    Curve2,
    Curve3;
    fun isEnabled(): Boolean = this != Off

    /**
     * Round-tripping returns the same constant, because each of the four values maps to the
     * identically named library value.
     */
    fun toLeoLib(): Loudness {
        return when (this) {
            Off -> Loudness.Off
            Curve1 -> Loudness.Curve1
            Curve2 -> Loudness.Curve2
            Curve3 -> Loudness.Curve3
        }
    }

    companion object {
        /**
         * There is no else branch, so a library Loudness value missing here stops compilation.
         */
        fun fromLeoLib(value: Loudness): LoudnessCurve {
            return when (value) {
                Loudness.Off -> Off
                Loudness.Curve1 -> Curve1
                Loudness.Curve2 -> Curve2
                Loudness.Curve3 -> Curve3
            }
        }
    }
}
