/*
 * Enumerates why a rip stopped; None comes first and so has ordinal zero.
 */
package com.prirador.domain.entities.ripmonitor

enum class RipStopReason {
    None,
    Stopped,
    NoTracks,
    NoSuccessfulTracks,
    NoTableOfContents,
    DiscEjected,
    NoCdDrive,
    CdDriveLost,
    NoStore,
    StoreLost,
    Standby,
    PowerLost
}
