package com.garmevio.bluetoothheadphones.models

/**
 * DEFAULT has no fixed meaning; interpret it according to the product model.
 */
enum class LedState {
    DISABLE,    // Animations disable
    DIMMED,     // Dimmed / low illumination mode enabled
    DEFAULT,    // Default value, significance depends on model
}
