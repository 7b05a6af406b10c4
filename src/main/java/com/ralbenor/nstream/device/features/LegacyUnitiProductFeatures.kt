/*
 * Answers feature and playback questions for a UnitiDevice from a mostly fixed table. Most
 * features are constants. Tidal, Spotify, Bluetooth and Multiroom are asked of the device on every
 * hasFeature call, so their answers follow whatever the UnitiDevice reports at that moment.
 * playable accepts a track only when it lists no audio modes or includes stereo.
 */
package com.ralbenor.nstream.device.features

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.nstream.device.UnitiDevice

class LegacyUnitiProductFeatures(val product: UnitiDevice) : ProductFeatures {

    // #region Functions

    override fun hasFeature(capability: ProductFeature): Boolean = when (capability) {
        // With no else branch, this when must cover every ProductFeature, so a newly added feature
        // fails compilation until it is given a value here.
        ProductFeature.RadioSearch -> false
        ProductFeature.MusicStore -> false
        ProductFeature.UPnPServer -> false
        ProductFeature.LeoServer -> false
        ProductFeature.Standby -> false
        ProductFeature.ServerMode -> false
        ProductFeature.VolumeControl -> false
        ProductFeature.FrontDisplay -> false
        ProductFeature.Lighting -> false
        ProductFeature.VolumeMode -> false
        ProductFeature.Balance -> false
        ProductFeature.About -> false
        ProductFeature.Access -> false
        ProductFeature.AlarmClock -> false
        ProductFeature.GoogleCastsSetupViaHome -> false
        ProductFeature.Headphones -> false
        ProductFeature.Loudness -> false
        ProductFeature.Presets -> false
        ProductFeature.MusicServicePresets -> false
        ProductFeature.Ripping -> false
        ProductFeature.ClearRipResults -> false
        ProductFeature.RoomCorrection -> false
        ProductFeature.RoomPosition -> false
        // Top UI presets are reported absent here; only the legacy and movable preset styles are
        // on.
        ProductFeature.TopUiPresets -> false
        ProductFeature.LegacyPresets -> true
        ProductFeature.MovablePresets -> true
        ProductFeature.RemoteControl -> false
        ProductFeature.Streamer -> false
        ProductFeature.Qobuz -> false
        // This entry and the Spotify, Bluetooth and Multiroom entries below are the only ones that
        // call into the product, so their results can differ between calls.
        ProductFeature.Tidal -> product.hasTidalSupport()
        ProductFeature.ZigbeeSystemAutomation -> false
        ProductFeature.Automation -> false
        ProductFeature.Spotify -> product.hasSpotifySupport()
        ProductFeature.Bluetooth -> product.hasBluetoothSupport()
        ProductFeature.Multiroom -> product.hasMultiroomSupport()
        ProductFeature.ViewNetworkDrives -> false
        ProductFeature.MultipleOutputConnections -> false
        ProductFeature.PreampOutputConnections -> false
        ProductFeature.MetadataAuthority -> false
        ProductFeature.LocalMusic -> false
        ProductFeature.DolbyAtmos -> false
        ProductFeature.Sony360Reality -> false
    }

    /**
     * The result is true for an empty list or any list containing Stereo, and other modes never
     * count. For example, [Sony360Reality] yields false and [Sony360Reality, Stereo] yields true.
     */
    override fun playable(audioModes: List<AudioMode>): Boolean = if (audioModes.isEmpty()) {
        // No audioModes means all audioModes are playable so we consider this as stereo
        true
    } else {
        // List of audio modes to check for playability.
        // Only check for stereo on UnitiDevice.
        var playable = false
        for (audioMode in audioModes) {
            if (audioMode == AudioMode.Stereo) {
                // The first Stereo match settles the result, so the loop stops there.
                playable = true
                break
            }
        }

        playable
    }

    // #endregion
}
