package com.ralbenor.naimproductrepository.models

import com.prirador.domain.entities.rooms.Room
import kotlinx.coroutines.flow.Flow

/**
 * Pause keeps the current room set, while reset discards it, so pause when the results should be
 * kept.
 */
interface Discovery {

    /**
     * Flow containing the set of rooms discovered.
     * Rooms only expire immediately after the reset function has been used. Rooms discovered
     * following that event will remain discoverable until next reset.
     */
    val rooms: Flow<Set<Room>>

    /**
     * Starts/Continues discovery
     */
    fun resume()

    /**
     * Suspends discovery but does not clear results
     */
    fun pause()

    /**
     * Removes all discovered rooms
     */
    fun reset()
}
