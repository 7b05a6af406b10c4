/*
 * Maps each now-playing input to its path string under "inputs/". Several paths differ from the
 * entry name, such as DIGITAL to "inputs/dig" or QOBUZ_CONNECT to "inputs/qobuz", so string
 * lookups must compare against source, not name.
 */
package com.ralbenor.nowplaying.presentation

enum class NowPlayingInputSource(val source: String) {
    HDMI("inputs/hdmi"),
    USB("inputs/usb"),
    RADIO("inputs/radio"),
    BLUETOOTH("inputs/bluetooth"),
    GCAST("inputs/gcast"),
    QOBUZ_CONNECT("inputs/qobuz"),
    SPOTIFY("inputs/spotify"),
    PLAYQUEUE("inputs/playqueue"),
    CD("inputs/cd"),
    AIRPLAY("inputs/airplay"),
    TIDAL_CONNECT("inputs/tidal"),
    ROON("inputs/roon"),
    FM("inputs/fm"),
    DAB("inputs/dab"),
    QQMusic("inputs/qq"),
    UPNP("inputs/upnp"),
    DIGITAL("inputs/dig"),
    PHONO("inputs/phono"),
    ANALOGUE("inputs/ana"),
    FRONT("inputs/front"),
    MULTIROOM("inputs/multiroom"),
    PREAMP("inputs/preamp")
}
