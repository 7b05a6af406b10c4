/*
 * Wraps a whole-second Unix timestamp, with epoch, current-time and Date conversions that drop
 * sub-second milliseconds by integer division.
 */
package com.common.ralbenor.time

import com.prirador.domain.entities.UnixTime
import java.util.Date

class UnixTimeImpl(override val secondsSinceEpoch: Long) : UnixTime {

    companion object {
        val epoch: UnixTime = UnixTimeImpl(0L)

        val now: UnixTime
            get() {
                return UnixTimeImpl(System.currentTimeMillis() / 1000)
            }

        /**
         * A null Date uses timeMs instead, so the default gives the epoch; e.g. 1999 ms becomes 1
         * s.
         */
        fun Date?.toUnixTime(timeMs: Long = 0L): UnixTime {
            return if (this != null) UnixTimeImpl(this.time / 1000) else UnixTimeImpl(timeMs / 1000)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality also requires the same runtime class, while compareTo compares seconds only.
        if (other == null || this::class != other::class) return false

        other as UnixTime

        if (secondsSinceEpoch != other.secondsSinceEpoch) return false

        return true
    }

    override fun hashCode(): Int = secondsSinceEpoch.hashCode()

    override fun compareTo(other: UnixTime): Int {
        return if (secondsSinceEpoch < other.secondsSinceEpoch) -1
        else if (secondsSinceEpoch == other.secondsSinceEpoch) 0
        else 1
    }
}
