package com.garmevio.bluetoothheadphones.models

/**
 * NOT_SUPPORTED marks a device without noise cancelling, not a third mode.
 */
enum class AncMode {
    SILENT,     // Noise cancelling: Silent
    SOFT,       // Noise cancelling: Soft
    NOT_SUPPORTED; // Noise cancelling is not supported by the device
}
