/*
 * Holds three connection states, declared in order from Disconnected through Connecting to
 * Connected.
 */
package com.prirador.domain.entities.focal

enum class ConnectedState {
    Disconnected,
    Connecting,
    Connected
}
