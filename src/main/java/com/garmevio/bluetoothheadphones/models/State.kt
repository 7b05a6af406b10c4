/*
 * Four connection states; CONNECTING and DISCONNECTING sit between DISCONNECTED and CONNECTED.
 */
package com.garmevio.bluetoothheadphones.models

enum class State {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
