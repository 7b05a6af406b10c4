/*
 * Three connection states; declaration order fixes each constant's ordinal and comparison order.
 */
package com.prirador.domain.entities.multiroom

enum class ConnectionState {
    CONNECTED,
    INTERMEDIATE,
    NOT_CONNECTED
}
