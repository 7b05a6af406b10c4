package com.garmevio.base

import java.util.UUID

/**
 * Add a unique identifier to each Event.
 */
class UiEventImpl : UiEvent {
    /**
     * Generated once per instance, so every event object gets its own id.
     */
    override val uniqueId: String = UUID.randomUUID().toString()
}
