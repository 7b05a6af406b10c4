/*
 * Read-only contract for one track's index, name, progress, error count and result.
 */
package com.prirador.domain.entities.ripmonitor

interface RipTrack {
    val index: Int
    val name: String
    val progress: Int
    val errorCount: Int
    val result: RipTrackResult

    override fun equals(other: Any?): Boolean
}
