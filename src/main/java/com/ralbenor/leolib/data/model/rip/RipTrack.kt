/*
 * Per-track rip figures, each with a default, so a JSON object missing any key still yields zeros,
 * Pending or NoReason.
 */
package com.ralbenor.leolib.data.model.rip

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.RipResult
import com.ralbenor.leolib.data.model.enums.RipStopReason
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter used for each element of RipMonitor's "children" list.
 */
@JsonClass(generateAdapter = true)
data class RipTrack(
    val index: Int               = 0,
    val progress: Float          = 0F,
    val duration: Int            = 0,
    val result: RipResult        = RipResult.Pending,
    val stopReason: RipStopReason = RipStopReason.NoReason,
    val corrections: Int         = 0,
    val readErrors: Int          = 0
) : Root()
