/*
 * Holds a network name, or Unknown, whose toString gives a fixed placeholder.
 */
package com.ralbenor.types

sealed class NetworkId {
    data class Name(val value: String) : NetworkId() {
        override fun toString(): String {
            return value
        }
    }

    object Unknown : NetworkId() {
        override fun toString(): String {
            return "<UNKNOWN_SSID>"
        }
    }
}
