package com.common.ralbenor

/**
 * Any flags that identify feature gates
 */

object FeatureFlags {

    /**
     * These are compile-time constants inlined where they are read, so a change only takes effect
     * once every reading module is rebuilt.
     */
    const val SHOW_COMPOSE_UPNP_BROWSER = false
    const val SHOW_COMPOSE_TIDAL_BROWSER = true
    const val SHOW_COMPOSE_RADIO_BROWSER = true
    const val SHOW_COMPOSE_LEO_USB_BROWSER = false
    const val SHOW_COMPOSE_LEGACY_USB_BROWSER = false
    const val SHOW_COMPOSE_LEGACY_RADIO_BROWSER = true
    const val BLE_WIFI_SETUP_BEACON_V2_SUPPORTED = false
    const val SHOW_COMPOSE_MY_DEVICES = true
    const val SHOW_COMPOSE_STREAMER_SETTINGS = true
    const val SHOW_COMPOSE_HEADPHONES_SETTINGS = true
    const val SHOW_COMPOSE_MY_DEVICES_SETTINGS = true
    const val SHOW_COMPOSE_HOME_NOW_PLAYING = true

    const val USE_LEO_INSTANCE = true
    /* Shows the controls for the My Devices UI */
    const val SHOW_MY_DEVICES_CONTROLS = true

    /* Enable port scanning to discover products. */
    const val USE_PORT_SCANNER_DISCOVERY = true
}
