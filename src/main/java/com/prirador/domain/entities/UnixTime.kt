/*
 * A point in time held as whole seconds since the epoch, comparable with other UnixTime values.
 */
package com.prirador.domain.entities

interface UnixTime : Comparable<UnixTime> {

    val secondsSinceEpoch: Long

    override fun equals(other: Any?): Boolean
}
