/*
 * Enumerates the LED brightness settings: disabled, dimmed or the default level.
 */
package com.prirador.domain.entities.focal

enum class Led {
    DISABLE,
    DIMMED,
    DEFAULT,
}
