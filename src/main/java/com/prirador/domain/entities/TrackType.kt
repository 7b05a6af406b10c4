package com.prirador.domain.entities

/**
 * Describes different source types of a track.
 */
enum class TrackType {
    /**
     * None marks a track whose source type is not set.
     */
    None,
    Leo,
    Qobuz,
    Tidal,
    UPnP
}
