/*
 * Holds one rip status snapshot as an immutable value that Moshi decodes from JSON, with per-track
 * details nested as a list of RipTrack entries.
 */
package com.ralbenor.leolib.data.model.rip

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.RipAuthority
import com.ralbenor.leolib.data.model.enums.RipFormat
import com.ralbenor.leolib.data.model.enums.RipResult
import com.ralbenor.leolib.data.model.enums.RipState
import com.ralbenor.leolib.data.model.enums.RipStopReason
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fills any key absent from the JSON with the default shown here, so
 * currentTrack stays -1 when "current" is missing and tracks is empty when "children" is missing.
 */
@JsonClass(generateAdapter = true)
data class RipMonitor(
    val ident: String = "",
    val state: RipState = RipState.Idle,
    val elapsed: Int = 0,
    val progress: Float = 0f,
    val duration: Int = 0,
    val destination: String = "",
    val authority: RipAuthority = RipAuthority.Unknown,
    val artistName: String = "",
    val albumName: String = "",
    val artwork: String = "",
    val autoEject: Boolean = false,
    val autoRip: Boolean = false,
    val burstMode: Boolean = false,
    val result: RipResult = RipResult.Pending,
    val stopReason: RipStopReason = RipStopReason.NoReason,
    val device: String = "",
    val format: RipFormat = RipFormat.WAV,
    @Json(name = "current") val currentTrack: Int = -1,
    val readErrors: Int = 0,
    @Json(name = "children")
    val tracks: List<RipTrack> = emptyList(),
) : Root()
