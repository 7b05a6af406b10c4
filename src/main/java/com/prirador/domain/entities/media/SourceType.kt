package com.prirador.domain.entities.media

/**
 * Represents the various source types supported in the system.
 * Each value in this enum corresponds to a distinct source.
 */
enum class SourceType {
    /**
     * MediaType has Spotify, but there is no matching source value here.
     */
    QOBUZ,
    TIDAL,
    NAIM,
    UPNP
}
