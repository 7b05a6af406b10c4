package com.ralbenor.discovery

/**
 * Debug flag for discovery.
 */
object L {
    /**
     * This is a val fixed at false, so it cannot be switched on at runtime.
     */
    val D: Boolean = false
}
