/*
 * Maps a connection status response to a fixed status kind by its id, compared in lowercase; any
 * id outside the known set becomes UNKNOWN.
 */
package com.ralbenor.ble.wifipairing.model

enum class NetworkConnectionStatusType {
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    PASS_NOT_CORRECT,
    JSON_ERROR,
    UNKNOWN;

    companion object {
        /**
         * For example, an id of "Connected" lowercases to "connected" and yields CONNECTED.
         */
        internal fun NetworkConnectionStatus.toType() = when (id.lowercase()) {
            "disconnected" -> DISCONNECTED
            "connecting" -> CONNECTING
            "connected" -> CONNECTED
            "idle" -> IDLE
            "password_not_correct" -> PASS_NOT_CORRECT
            "json_error" -> JSON_ERROR
            else -> UNKNOWN
        }
    }
}
