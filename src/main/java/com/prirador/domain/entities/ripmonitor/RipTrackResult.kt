/*
 * Enumerates the outcomes a RipTrack reports through its result property.
 */
package com.prirador.domain.entities.ripmonitor

enum class RipTrackResult {
    Success,
    CompletedWithErrors,
    Failed,
    Pending
}
