package com.prirador.domain.entities.media

/**
 * Represents a playable object.
 */
interface Playable {
    /**
     * Key used to play this item from its source.
     */
    val playKey: String
    /**
     * A playKey is read against this source, so keep the two paired.
     */
    val source: SourceType
}
