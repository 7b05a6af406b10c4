/*
 * Describes a whole-second timestamp, ordered by secondsSinceEpoch, with addition and subtraction.
 */
package com.ralbenor.types

interface UnixTime : Comparable<UnixTime> {
    val secondsSinceEpoch: Long

    override fun equals(other: Any?): Boolean

    operator fun plus(other: UnixTime): UnixTime
    operator fun plus(seconds: Int): UnixTime
    operator fun plus(seconds: Long): UnixTime
    operator fun minus(other: UnixTime): UnixTime
}
