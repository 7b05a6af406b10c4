/*
 * Lists four connection states, including the transitional CONNECTING and DISCONNECTING states.
 */
package com.prirador.domain.entities.focal

enum class DiscoveryConnectionStatus {
    CONNECTED,
    CONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
