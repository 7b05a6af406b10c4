package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.UnavailableId

/**
 * An item that is not currently available.
 */
interface UnavailableItem {
    val artwork: Images
    val name: String
    /**
     * Identified by UnavailableId, which also records the item's SourceType.
     */
    val id: UnavailableId
}
