package com.garmevio.base

/**
 * All UiEvent classes must contain a unique identifier and must be processed by the Fragment. Why do
 * we need a unique identifier for each event? Because a Fragment can be closed and re-opened. When
 * it is re-opened if we didn't uniquely identify each event and then remove it from the queue, the
 * Event would be fired twice (otherwise known as RaceCondition prevention). See UiEventImpl for the
 * default implementation of this class.
 */
interface UiEvent {
    /**
     * Must differ between events, because handled events are removed from the queue by this id.
     */
    val uniqueId: String
}
