/*
 * Models which source feeds playback as a sealed hierarchy, so a `when` over it can be exhaustive.
 */
package com.prirador.domain.entities.nowplaying

import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.TrackId

sealed class AudioInput {
    /**
     * Sources with no further detail are singletons, compared by identity.
     */
    object Spotify : AudioInput()
    object TidalConnect : AudioInput()
    object QQMusic : AudioInput()
    object Airplay : AudioInput()
    object Chromecast : AudioInput()
    object Roon : AudioInput()
    object UPnP : AudioInput()
    object Multiroom : AudioInput()
    object Bluetooth : AudioInput()
    object Phono : AudioInput()
    object Usb : AudioInput()
    object Cd : AudioInput()
    object Ipod : AudioInput()
    object None : AudioInput()
    object Front : AudioInput()

    /**
     * Tuner sources carry their station; a Dab source may hold NoStation.
     */
    data class Dab(val dabStation: DabStation) : AudioInput()
    data class Fm(val fmRadioId: FmRadioId) : AudioInput()
    data class IRadio(val iRadioId: IRadioId) : AudioInput()
    /**
     * Numbered inputs compare by index, so Hdmi(1) is not equal to Hdmi(2).
     */
    data class Hdmi (val index: Int): AudioInput()
    data class Digital (val index: Int) : AudioInput()
    data class Analogue (val index: Int) : AudioInput()
    data class ExternalDac (val index: Int) : AudioInput()
    data class ExternalPre (val index: Int) : AudioInput()


    /**
     * Carries the queue's current track.
     */
    data class Playqueue(val current: TrackId) : AudioInput()
}
