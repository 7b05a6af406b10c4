/*
 * Reasons carried by ScanState.Erred, each one set by GarnoLixCallback.
 */
package com.ralbenor.garnolix.model

enum class ScanError {
    SHOW_STOPPER,
    NO_WIFI,
    NO_INTERNET,
    BATTERY_SAVER_MODE,
    LOCATION_PERMISSION
}
