/*
 * Answers feature and playback questions for a MusoDevice from a fixed table. hasFeature returns a
 * constant for each ProductFeature and never consults the device. playable accepts a track only
 * when it lists no audio modes or lists stereo among them.
 */
package com.ralbenor.nstream.device.features

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.nstream.device.MusoDevice

class LegacyMusoProductFeatures(val product: MusoDevice) : ProductFeatures {

    // #region Functions

    override fun hasFeature(capability: ProductFeature): Boolean = when (capability) {
        // The when has no else branch, so it must name every ProductFeature, and adding a feature
        // stops compilation here until it gets a value. Only seven entries answer true: the three
        // preset kinds, Tidal, Spotify, Bluetooth and Multiroom.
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
        ProductFeature.TopUiPresets -> true
        ProductFeature.LegacyPresets -> true
        ProductFeature.MovablePresets -> true
        ProductFeature.RemoteControl -> false
        ProductFeature.Streamer -> false
        ProductFeature.Qobuz -> false
        ProductFeature.Tidal -> true
        ProductFeature.ZigbeeSystemAutomation -> false
        ProductFeature.Automation -> false
        ProductFeature.Spotify -> true
        ProductFeature.Bluetooth -> true
        ProductFeature.Multiroom -> true
        ProductFeature.ViewNetworkDrives -> false
        ProductFeature.MultipleOutputConnections -> false
        ProductFeature.PreampOutputConnections -> false
        ProductFeature.MetadataAuthority -> false
        ProductFeature.LocalMusic -> false
        ProductFeature.DolbyAtmos -> false
        ProductFeature.Sony360Reality -> false
    }

    /**
     * Returns true for an empty list or when Stereo appears anywhere in it, and every other mode
     * is ignored. So [DolbyAtmos] gives false, while [DolbyAtmos, Stereo] gives true once the loop
     * reaches the second entry.
     */
    override fun playable(audioModes: List<AudioMode>): Boolean = if (audioModes.isEmpty()) {
        // No audioModes means all audioModes are playable so we consider this as stereo
        true
    } else {
        // List of audio modes to check for playability.
        // Only check for stereo on MusoDevice.
        var playable = false
        for (audioMode in audioModes) {
            if (audioMode == AudioMode.Stereo) {
                playable = true
                // One Stereo match settles the answer, so the rest of the list is not read.
                break
            }
        }

        playable
    }

    // #endregion
}
