/*
 * Immutable value holding one track's index, name, progress, result and read-error count for rip
 * monitor consumers.
 */
package com.ralbenor.nstream.device.ripmonitor

import com.prirador.domain.entities.ripmonitor.RipTrack
import com.prirador.domain.entities.ripmonitor.RipTrackResult

data class RipTrackImpl(
    override val index: Int,
    override val name: String,
    override val progress: Int,
    override val result: RipTrackResult,
    override val errorCount: Int
) : RipTrack
