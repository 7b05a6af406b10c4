/*
 * Exposes the state of a rip as separate StateFlows covering counts, the track list, album
 * metadata, status and stop reason, alongside two commands that return nothing.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.prirador.domain.entities.ripmonitor.RipStatus
import com.prirador.domain.entities.ripmonitor.RipStopReason
import com.prirador.domain.entities.ripmonitor.RipTrack
import java.net.URL
import kotlinx.coroutines.flow.StateFlow

interface RipMonitor {

    val trackCount: StateFlow<Int>

    val currentTrack: StateFlow<Int>

    val tracks: StateFlow<List<RipTrack>>

    val artistName: StateFlow<String>

    val albumName: StateFlow<String>

    /**
     * image and albumId are nullable, so either may be absent while the other fields hold values.
     */
    val image: StateFlow<URL?>

    val albumId: StateFlow<AlbumId?>

    val status: StateFlow<RipStatus>

    val metadataAuthority: StateFlow<RipMetadataAuthority>

    /**
     * Errors, failures and successes are tracked as three separate counters, each with its own
     * StateFlow.
     */
    val tracksWithErrors: StateFlow<Int>

    val tracksFailed: StateFlow<Int>

    val tracksSucceeded: StateFlow<Int>

    val ripDataAvailable: StateFlow<Boolean>

    val stopReason: StateFlow<RipStopReason>

    fun abortRip()

    fun clearResults()
}
