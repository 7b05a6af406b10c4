/*
 * Implements UnixTime on a Long count of whole seconds. Each arithmetic call returns a new
 * instance, and ordering and equality compare the seconds value. The companion supplies the epoch,
 * the current time and a Date conversion.
 */
package com.ralbenor.types

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class UnixTimeImpl(override val secondsSinceEpoch: Long) : UnixTime {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality requires the same runtime class, so another UnixTime type with equal seconds is
        // unequal here, while compareTo returns 0.
        if (javaClass != other?.javaClass) return false

        other as UnixTime

        if (secondsSinceEpoch != other.secondsSinceEpoch) return false

        return true
    }

    override fun hashCode(): Int = secondsSinceEpoch.hashCode()

    override fun compareTo(other: UnixTime): Int {
        return this.secondsSinceEpoch.compareTo(other.secondsSinceEpoch)
    }

    override fun plus(other: UnixTime): UnixTime {
        return UnixTimeImpl(secondsSinceEpoch + other.secondsSinceEpoch)
    }

    override fun plus(seconds: Int): UnixTime {
        return UnixTimeImpl(secondsSinceEpoch + seconds)
    }

    override fun plus(seconds: Long): UnixTime {
        return UnixTimeImpl(secondsSinceEpoch + seconds)
    }

    override fun minus(other: UnixTime): UnixTime {
        return UnixTimeImpl(secondsSinceEpoch - other.secondsSinceEpoch)
    }

    override fun toString(): String {
        val date = Date(secondsSinceEpoch * 1000)
        // Only minutes and seconds in UTC are printed, so 3725 seconds shows as 02:05.
        val format = SimpleDateFormat("mm:ss")
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(date)
    }

    companion object {
        val Epoch: UnixTime = UnixTimeImpl(0L)

        val now: UnixTime
            get() = UnixTimeImpl(System.currentTimeMillis() / 1000)

        // A null date falls back to timeMs, converted to seconds
        fun Date?.toUnixTime(timeMs: Long = 0L): UnixTime =
            if (this != null) {
                // Integer division drops milliseconds, so 1999 ms gives 1 second.
                UnixTimeImpl(this.time / 1000)
            } else {
                UnixTimeImpl(timeMs / 1000)
            }
    }
}
