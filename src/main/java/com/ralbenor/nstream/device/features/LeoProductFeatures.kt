/*
 * Maps ProductFeature questions onto a LeoProduct's reported capabilities and inputs, and decides
 * which audio modes it can play. Most flags are read once from product.deviceInfo when the object
 * is built and are kept in private fields, so this instance keeps those values afterwards. Qobuz,
 * Bluetooth and Spotify are instead found by scanning product.INPUTS on every read, and
 * ViewNetworkDrives and Multiroom read product.SYSTEM.isCore on each call. playable goes through
 * hasFeature, so Dolby Atmos and Sony 360 Reality tracks depend on those same stored flags.
 */
package com.ralbenor.nstream.device.features

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.leo.DeviceInfo
import com.ralbenor.leo.LeoInput
import com.ralbenor.leo.LeoProduct
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures

class LeoProductFeatures(val product: LeoProduct) : ProductFeatures {

    // #region Properties

    private val radioSearch: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.RadioSearch)
    /**
     * Each of these initialisers calls hasCapability exactly once, during construction.
     */
    private val musicStore: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.MusicStore)
    private val upnpServer: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.UPnPServer)
    private val leoServer: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.LeoServer)
    private val standby: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Standby)
    private val serverMode: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.ServerMode)
    private val volumeControl: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.VolumeControl)
    private val frontDisplay: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.FrontDisplay)
    private val lighting: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Lighting)
    private val volumeMode: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.VolumeMode)
    private val balance: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Balance)
    private val about: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.About)
    private val access: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Access)
    private val alarmClock: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.ClockAlarm)
    private val chromecastSetupViaGoogleHome: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome)
    private val headphones: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Headphones)
    private val loudness: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Loudness)
    private val presets: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Presets)
    private val musicServicePresets: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.MusicServicePresets)
    private val ripping: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Ripping)
    private val roomCorrection: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.RoomCorrection)
    private val roomPosition: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.RoomPosition)
    /**
     * topUiPresets is backed by the MusoPresets capability, and movablePresets by MoveablePresets.
     */
    private val topUiPresets: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.MusoPresets)
    private val movablePresets: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.MoveablePresets)
    private val remoteControl: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.RemoteControl)
    private val streamer: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Streamer)
    /**
     * localMusic reads the same UPnPServer capability as upnpServer, so the LocalMusic and
     * UPnPServer features always report the same value.
     */
    private val localMusic: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.UPnPServer)
    private val tidal: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Tidal)
    private val zigbeeSystemAutomation: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.ZigbeeSystemAutomation)
    private val multipleOutputConnections: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.MultipleOutputConnections)
    private val preampOutputConnections: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.PreampOutputConnections)
    /**
     * systemAutomation is backed by the SystemIntegrationVolume capability and answers the
     * Automation feature.
     */
    private val systemAutomation: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.SystemIntegrationVolume)
    private val metadataAuthority: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.MetadataAuthority)
    private val clearRipResults: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.ClearRipResults)
    private val dolbyAtmos: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.DolbyAtmos)
    private val sony360Reality: Boolean = product.deviceInfo.hasCapability(DeviceInfo.Capability.Sony360Reality)

    /**
     * A custom getter, so the input list is scanned on each read. A null inputsList skips the let
     * block and yields false. A source whose ussi equals the QOBUZ raw value returns true straight
     * from the getter, through the non-local return inside let.
     */
    private val qobuz: Boolean
        get() {
            product.INPUTS.inputsList?.let {
                for (source in it) {
                    if (source.ussi == LeoInput.Input.QOBUZ.rawValue) {
                        return true
                    }
                }
            }

            return false
        }

    /**
     * Same scan as qobuz, matching each source's ussi against the BLUETOOTH input's raw value.
     */
    private val bluetooth: Boolean
        get() {
            product.INPUTS.inputsList?.let {
                for (source in it) {
                    if (source.ussi == LeoInput.Input.BLUETOOTH.rawValue) {
                        return true
                    }
                }
            }

            return false
        }

    /**
     * Same scan again, this time for the SPOTIFY input's raw value.
     */
    private val spotify: Boolean
        get() {
            product.INPUTS.inputsList?.let {
                for (source in it) {
                    if (source.ussi == LeoInput.Input.SPOTIFY.rawValue) {
                        return true
                    }
                }
            }

            return false
        }

    // #endregion

    //region ProductFeatures

    override fun hasFeature(capability: ProductFeature): Boolean = when (capability) {
        // The when has no else branch, so every ProductFeature must be mapped, and a new feature
        // breaks compilation until it is added here.
        ProductFeature.RadioSearch -> radioSearch
        ProductFeature.MusicStore -> musicStore
        ProductFeature.UPnPServer -> upnpServer
        ProductFeature.LeoServer -> leoServer
        // This entry and Multiroom both read SYSTEM.isCore on each call and always answer opposite
        // ways. A core reports network drives but no multiroom; any other product reports
        // multiroom but no network drives.
        ProductFeature.ViewNetworkDrives -> product.SYSTEM.isCore

        ProductFeature.Standby -> standby
        ProductFeature.ServerMode -> serverMode
        ProductFeature.VolumeControl -> volumeControl
        ProductFeature.FrontDisplay -> frontDisplay
        ProductFeature.Lighting -> lighting
        ProductFeature.VolumeMode -> volumeMode
        ProductFeature.Balance -> balance
        ProductFeature.About -> about
        ProductFeature.Access -> access
        ProductFeature.AlarmClock -> alarmClock
        ProductFeature.GoogleCastsSetupViaHome -> chromecastSetupViaGoogleHome
        ProductFeature.Headphones -> headphones
        ProductFeature.Loudness -> loudness

        ProductFeature.Presets -> presets
        ProductFeature.MusicServicePresets -> musicServicePresets
        ProductFeature.Ripping -> ripping
        ProductFeature.ClearRipResults -> clearRipResults
        ProductFeature.RoomCorrection -> roomCorrection
        ProductFeature.RoomPosition -> roomPosition

        ProductFeature.TopUiPresets -> topUiPresets
        // Leo products never report legacy presets, whatever deviceInfo says.
        ProductFeature.LegacyPresets -> false
        ProductFeature.MovablePresets -> movablePresets

        ProductFeature.RemoteControl -> remoteControl
        ProductFeature.Streamer -> streamer
        ProductFeature.LocalMusic -> localMusic
        // Qobuz, Spotify and Bluetooth use the scanning getters, so each of these calls walks the
        // input list. Tidal comes from a stored capability flag instead.
        ProductFeature.Qobuz -> qobuz
        ProductFeature.Tidal -> tidal
        ProductFeature.Spotify -> spotify
        ProductFeature.Bluetooth -> bluetooth
        ProductFeature.Multiroom -> !product.SYSTEM.isCore

        ProductFeature.ZigbeeSystemAutomation -> zigbeeSystemAutomation
        ProductFeature.MultipleOutputConnections -> multipleOutputConnections
        ProductFeature.PreampOutputConnections -> preampOutputConnections
        ProductFeature.Automation -> systemAutomation
        ProductFeature.MetadataAuthority -> metadataAuthority
        ProductFeature.DolbyAtmos -> dolbyAtmos
        ProductFeature.Sony360Reality -> sony360Reality
    }

    /**
     * Walks the modes in order and returns true at the first one the product can play. Modes other
     * than Stereo, DolbyAtmos and Sony360Reality are skipped. For [DolbyAtmos, Stereo] on a
     * product without the DolbyAtmos capability, the Atmos entry is passed over and Stereo then
     * yields true. For [DolbyAtmos] alone the result is false.
     */
    override fun playable(audioModes: List<AudioMode>): Boolean = if (audioModes.isEmpty()) {
        // No audioModes means all audioModes are playable
        true
    } else {
        // List of audio modes to check for playability.
        var playable = false
        for (audioMode in audioModes) {
            when (audioMode) {
                AudioMode.Stereo -> {
                    playable = true
                    break // Stereo is always playable.
                }
                // An unsupported Atmos entry does not end the loop, so a later mode in the list
                // can still make the track playable.
                AudioMode.DolbyAtmos -> {
                    // Check for feature.
                    if (hasFeature(ProductFeature.DolbyAtmos)) {
                        playable = true
                        break
                    }
                }
                // Same rule as Atmos, using the stored sony360Reality flag through hasFeature.
                AudioMode.Sony360Reality -> {
                    // Check for feature.
                    if (hasFeature(ProductFeature.Sony360Reality)) {
                        playable = true
                        break
                    }
                }
                else -> {}
            }
        }

        // Stays false only when no listed mode was playable.
        playable
    }

    //endregion
}
