package com.prirador.domain.entities.media

/**
 * Represents the various media types supported in the system.
 * Each value in this enum corresponds to a distinct category of media.
 */
enum class MediaType {
    /**
     * Each value has a matching Presetted subclass; keep both sets aligned.
     */
    Track,

    Album,

    Artist,

    Playlist,

    IRadio,

    Fm,

    Dab,

    Spotify
}
