/*
 * Declares the lookup contract through which callers reach a product's service and settings
 * objects: every method takes a ProductId and returns the object for that one product. Methods are
 * grouped under the two block comments, one for ImanageApi services and one for Leolib managers.
 * Most return nullable types, so callers must handle a missing object, while a few return non-null
 * types that implementations must always supply. getRadio alone wraps its result in a Request with
 * a Radio.Failure type, and getLegacyBrowse alone takes a second argument, a LegacyBrowseInput,
 * alongside the id.
 */
package com.ralbenor.naimproductrepository.models

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.ralbenor.naimproduct.model.About
import com.ralbenor.naimproduct.model.Access
import com.ralbenor.naimproduct.model.Alarms
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.AnalogueOutputSettings
import com.ralbenor.naimproduct.model.Analytics
import com.ralbenor.naimproduct.model.Artists
import com.ralbenor.naimproduct.model.Bluetooth
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.naimproduct.model.DigitalOutputSettings
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.naimproduct.model.Genres
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.naimproduct.model.InputSources
import com.ralbenor.naimproduct.model.LegacyBrowse
import com.ralbenor.naimproduct.model.LightingSettings
import com.ralbenor.naimproduct.model.LinkManager
import com.ralbenor.naimproduct.model.Locales
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.naimproduct.model.MusicStores
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.naimproduct.model.NowPlayingManager
import com.ralbenor.naimproduct.model.PhonoSettings
import com.ralbenor.naimproduct.model.PlayQueue
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.naimproduct.model.Presets
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.naimproduct.model.QobuzSettings
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.naimproduct.model.RipMonitor
import com.ralbenor.naimproduct.model.Setup
import com.ralbenor.naimproduct.model.Sleep
import com.ralbenor.naimproduct.model.SpotifyFavourites
import com.ralbenor.naimproduct.model.SystemAutomation
import com.ralbenor.naimproduct.model.SystemSettings
import com.ralbenor.naimproduct.model.Tidal
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.naimproduct.model.Tracks
import com.ralbenor.naimproduct.model.UPnP
import com.ralbenor.naimproduct.model.USB
import com.ralbenor.naimproduct.model.Update
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.naimproduct.model.UserConnection
import com.ralbenor.naimproduct.model.Volume
import com.ralbenor.naimproduct.model.leolib.AnalyticsManager
import com.ralbenor.naimproduct.model.leolib.FavouritesManager
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.naimproduct.model.leolib.LevelsManager
import com.ralbenor.naimproduct.model.leolib.LocaleManager
import com.ralbenor.naimproduct.model.leolib.NetworkManager
import com.ralbenor.naimproduct.model.leolib.NightModeManager
import com.ralbenor.naimproduct.model.leolib.OutputManager
import com.ralbenor.naimproduct.model.leolib.PowerManager
import com.ralbenor.naimproduct.model.leolib.RadioManager
import com.ralbenor.naimproduct.model.leolib.RemoteControlManager
import com.ralbenor.naimproduct.model.leolib.RoomCalibrationManager
import com.ralbenor.naimproduct.model.leolib.SleepTimerManager
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.naimproduct.model.leolib.UpdateManager
import com.ralbenor.naimproduct.model.leolib.UserInterfaceManager
import com.ralbenor.types.Request

/**
 * Every method is a plain, non-suspending call that returns at once, unlike the Flow-based
 * Discovery and Reachability interfaces in this package; the parameter is named either product or
 * productId, but both are ProductId.
 */
interface NaimProducts {

    /*
     * ImanageApi services by naim product id
     */

    fun getSystemAutomation(product: ProductId): SystemAutomation?

    fun getRadio(product: ProductId): Request<Radio, Radio.Failure>

    /**
     * The device content lookups for playlists, favourites, Spotify favourites, Tidal and the
     * artist, album, genre and track libraries each return a nullable type, so callers must
     * null-check each result on its own.
     */
    fun getPlaylistsForDevice(product: ProductId): DevicePlaylists?

    fun getFavouritesForDevice(product: ProductId): DeviceFavourites?

    fun getSpotifyFavouritesForDevice(product: ProductId): SpotifyFavourites?

    fun getTidalForDevice(product: ProductId): Tidal?

    fun getArtists(product: ProductId): Artists?

    fun getAlbums(product: ProductId): Albums?

    fun getGenres(product: ProductId): Genres?

    fun getTracks(product: ProductId): Tracks?

    fun getInputSourcesForDevice(product: ProductId): InputSources

    /**
     * MusicStores and QobuzSettings may be null, whereas getSystemSettings must always return an
     * object, so callers can use its result without a check.
     */
    fun getMusicStoresForDevice(product: ProductId): MusicStores?

    fun getQobuzSettingsForDevice(product: ProductId): QobuzSettings?

    fun getSystemSettings(product: ProductId): SystemSettings

    /**
     * Three output lookups follow: digital here, then analogue and preamp. The latter two share
     * the AnalogueOutputSettings return type, so which output an object covers depends only on
     * which method produced it.
     */
    fun getDigitalOutputSettingsForDevice(product: ProductId): DigitalOutputSettings?

    fun getAnalogueOutputSettingsForDevice(product: ProductId): AnalogueOutputSettings?

    fun getPhonoSettingsForDevice(product: ProductId): PhonoSettings?

    fun getPreampOutputSettingsForDevice(product: ProductId): AnalogueOutputSettings?

    fun getNetworkSettingsForDevice(product: ProductId): NetworkSettings?

    fun getLinkManager(product: ProductId): LinkManager?

    fun getUserConnect(product: ProductId): UserConnection

    /**
     * Playback has a separate nullable lookup for each source: Naim, Qobuz, Tidal and UPnP, plus
     * getUPnP for UPnP itself. A caller must pick the method that matches the source it wants to
     * control.
     */
    fun getNaimPlayer(product: ProductId): NaimPlayback?

    fun getQobuzPlayer(product: ProductId): QobuzPlayback?

    fun getTidalPlayer(product: ProductId): TidalPlayback?

    fun getUpnpPlayback(product: ProductId): UpnpPlayback?

    fun getUPnP(product: ProductId): UPnP?

    fun getRipMonitorForDevice(product: ProductId): RipMonitor?

    fun getVolume(product: ProductId): Volume?

    fun getFirmwareForDevice(product: ProductId): Firmware

    /**
     * About is nullable, while the neighbouring getFirmwareForDevice and getUpdate are non-null,
     * so firmware and update objects can be used without a null check even when About is absent.
     */
    fun getAbout(product: ProductId): About?

    fun getUpdate(product: ProductId): Update

    /**
     * Alarms is nullable. getLegacyBrowse below is the only method that needs more than the id: a
     * LegacyBrowseInput is passed with it, so one product can be asked for browse objects for
     * different inputs.
     */
    fun getAlarms(product: ProductId): Alarms?

    fun getLegacyBrowse(product: ProductId, input: LegacyBrowseInput): LegacyBrowse?

    fun getSetup(product: ProductId): Setup?

    fun getAccess(product: ProductId): Access?

    fun getNowPlaying(product: ProductId): NowPlayingManager

    /**
     * The play queue may be null, while getNowPlaying just above returns a non-null
     * NowPlayingManager, so a now-playing object is available for any product id even when no
     * queue object is.
     */
    fun getPlayQueueForDevice(product: ProductId): PlayQueue?

    fun getAnalyticsForDevice(product: ProductId): Analytics?

    fun getMultiroom(product: ProductId): Multiroom?

    fun getSleepForDevice(product: ProductId): Sleep?

    fun getUSB(product: ProductId): USB?

    fun getBluetooth(product: ProductId): Bluetooth?

    fun getPresets(product: ProductId): Presets

    /**
     * Power is non-null, unlike getLeoLibPowerManager below. The two return distinct types from
     * the model and model.leolib packages, so a caller chooses the one for the API group it is
     * using.
     */
    fun getPowerForDevice(product: ProductId): Power

    /*
     * Leolib managers by naim product id
     */

    fun getLeoLibAnalyticsManager(productId: ProductId): AnalyticsManager?

    fun getLeoLibFavouritesManager(product: ProductId): FavouritesManager?

    fun getLeoLibInputSettings(product: ProductId): InputSettingsManager?

    fun getLeoLibLevelsManager(product: ProductId): LevelsManager?

    fun getLeoLibLocaleManager(product: ProductId): LocaleManager?

    fun getLeoLibNetworkManager(product: ProductId): NetworkManager?

    fun getLeoLibNightModeManager(product: ProductId): NightModeManager?

    fun getLeoLibOutputManager(product: ProductId): OutputManager?

    fun getLeoLibPowerManager(product: ProductId): PowerManager?

    fun getLeoLibRadioManager(product: ProductId): RadioManager?

    fun getLeoLibRemoteControlManager(product: ProductId): RemoteControlManager?

    fun getLeoLibRoomCalibrationManager(product: ProductId): RoomCalibrationManager?

    fun getLeoLibSleepTimerManager(product: ProductId): SleepTimerManager?

    fun getLeoLibSystemManager(product: ProductId): SystemManager?

    fun getLeoLibUpdateManager(product: ProductId): UpdateManager?

    fun getLeoLibUserInterfaceManager(product: ProductId): UserInterfaceManager?

    fun getLocales(product: ProductId): Locales?

    fun getFeaturesForProduct(product: ProductId): ProductFeatures

    /**
     * InputSettings is non-null here, while getLeoLibInputSettings above returns the nullable
     * InputSettingsManager, a different type from the leolib package.
     */
    fun getInputSettings(productId: ProductId): InputSettings

    /**
     * This is the last lookup; LightingSettings is nullable, so callers must handle a product that
     * has no lighting settings object.
     */
    fun getLightingSettings(productId: ProductId): LightingSettings?
}
