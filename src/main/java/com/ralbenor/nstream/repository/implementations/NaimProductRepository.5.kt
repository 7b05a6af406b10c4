package com.ralbenor.nstream.repository.implementations

import com.common.ralbenor.ModelLayerBackgroundObserver
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.naimproduct.model.AnalogueOutputSettings
import com.ralbenor.naimproduct.model.DigitalOutputSettings
import com.ralbenor.naimproduct.model.Locales
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.naimproduct.model.PhonoSettings
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproduct.model.ProductFeatures
import com.ralbenor.naimproduct.model.QobuzPlayback
import com.ralbenor.naimproduct.model.QobuzSettings
import com.ralbenor.naimproduct.model.Setup
import com.ralbenor.naimproduct.model.Tidal
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.naimproduct.model.UpnpPlayback
import com.ralbenor.naimproduct.model.UserConnection
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.device.playback.NaimPlaybackImpl
import com.ralbenor.nstream.device.playback.QobuzPlaybackImpl
import com.ralbenor.nstream.device.playback.TidalPlaybackImpl
import com.ralbenor.nstream.device.playback.UpnpPlaybackImpl
import com.ralbenor.nstream.device.settings.LeoAnalogueOutputSettings
import com.ralbenor.nstream.device.settings.LeoDigitalOutputSettings
import com.ralbenor.nstream.device.settings.LeoLocaleSettings
import com.ralbenor.nstream.device.settings.LeoPhonoSettings
import com.ralbenor.nstream.device.settings.LeoQobuzSettings
import com.ralbenor.nstream.device.setup.LeoSetup
import com.ralbenor.nstream.device.tidal.LegacyTidalImpl
import com.ralbenor.nstream.device.userconnect.LegacyUserConnection
import com.ralbenor.nstream.device.userconnect.LeoUserConnection
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps per-product components keyed by device id. Most registries hold a Lazy, so a component is
 * only built when it is first read.
 */
class NaimProductRepository(
        private val modelScope: CoroutineScope,
        private val ioDispatcher: CoroutineDispatcher,
        private val modelLayerBackgroundObserver: ModelLayerBackgroundObserver,
        private val inAppLogger: InAppLogger
) : NaimProducts, NaimProductComponentsRegistry {

    /**
     * Stores a [Lazy] instance of the [AnalogueOutputSettings] for each product that
     * has [ProductFeature.MultipleOutputConnections] feature available.
     */
    private val analogueOutputSettingsRegistry = getRegistryWithDefault<Lazy<AnalogueOutputSettings>>()

    /**
     * Stores a [Lazy] instance of the [DigitalOutputSettings] for each product that
     * has [ProductFeature.MultipleOutputConnections] feature available.
     */
    private val digitalOutputSettingsRegistry = getRegistryWithDefault<Lazy<DigitalOutputSettings>>()

    /**
     * Stores a [Lazy] instance of the [Locales] for each product.
     */
    private val locales = getRegistryWithDefault<Lazy<Locales>>()

    /**
     * Stores a [NaimPlayback] for each device.
     */
    private val naimPlayer = getRegistryWithDefault<Lazy<NaimPlayback>>()

    /**
     * Stores a phono settings for each product that has phono connection.
     */
    private val phonoSettingsRegistry = getRegistryWithDefault<Lazy<PhonoSettings>>()

    /**
     * Stores a [Lazy] instance of the [AnalogueOutputSettings] for each product that
     * has [ProductFeature.PreampOutputConnections] feature available.
     */
    private val preampOutputSettingsRegistry = getRegistryWithDefault<Lazy<AnalogueOutputSettings>>()

    /**
     * Stores a [QobuzPlayback] for each device.
     */
    private val qobuzPlayer = getRegistryWithDefault<Lazy<QobuzPlayback>>()

    /**
     * Stores a [QobuzSettings] implementation for each product.
     */
    private val qobuzSettingsRegistry = getRegistryWithDefault<Lazy<QobuzSettings>>()

    /**
     * Stores a [Setup] for each device.
     */
    private val setup = getRegistryWithDefault<Lazy<Setup>>()

    /**
     * Stores a [TidalPlayback] for each device.
     */
    private val tidalPlayer = getRegistryWithDefault<Lazy<TidalPlayback>>()

    /**
     * Stores a [LegacyTidalImpl] instance for each device.
     */
    private val tidalRegistry = getRegistryWithDefault<Lazy<Tidal>>()

    /**
     * Stores a [UpnpPlayback] for each device.
     */
    private val upnpPlayer = getRegistryWithDefault<Lazy<UpnpPlayback>>()

    /**
     * Unlike the other registries, this one holds the UserConnection itself rather than a Lazy.
     * The connection, with its scope, observer and logger, is therefore constructed when it is
     * registered, not when it is first used.
     */
    private val userConnection = getRegistryWithDefault<UserConnection>()

    private val multiroom = getRegistryWithDefault<Lazy<Multiroom>>()


    /**
     * Registers a [Lazy] [LegacyTidalImpl] for a [UnitiDevice].
     * @param device A [UnitiDevice] instance.
     */
    private fun registerTidal(device: UnitiDevice) {
        // There is no containsKey guard here, so every call stores a fresh lazy for the id. This
        // differs from the player, locale and setup registries.
        tidalRegistry.set(device.id, lazy { LegacyTidalImpl(device) })
    }

    private fun registerQobuzSettings(device: Leo) {
        // This is unguarded like registerTidal, so each call stores a new lazy for this id.
        qobuzSettingsRegistry.set(device.id, lazy{ LeoQobuzSettings(device.leoProduct) } )
    }

    private fun registerPlayers(product: Leo) {
        // Each player is guarded by containsKey, so the first registration for an id wins. A later
        // Leo with the same id leaves the stored lazy in place, even if that lazy was never
        // initialised.
        if (!qobuzPlayer.containsKey(product.id)) {
            qobuzPlayer.set(product.id, lazy { QobuzPlaybackImpl(product.leoProduct) })
        }

        if (!tidalPlayer.containsKey(product.id)) {
            tidalPlayer.set(product.id, lazy { TidalPlaybackImpl(product) })
        }

        if (!naimPlayer.containsKey(product.id)) {
            naimPlayer.set(product.id, lazy { NaimPlaybackImpl(product) })
        }

        if (!upnpPlayer.containsKey(product.id)) {
            upnpPlayer.set(product.id, lazy { UpnpPlaybackImpl(product) })
        }
    }

    /**
     * A UnitiDevice gets Tidal, Naim and UPnP players only; no Qobuz player is registered for it.
     */
    private fun registerPlayers(product: UnitiDevice) {
        if (!tidalPlayer.containsKey(product.id)) {
            tidalPlayer.set(product.id, lazy { TidalPlaybackImpl(product) } )
        }

        if (!naimPlayer.containsKey(product.id)) {
            naimPlayer.set(product.id, lazy { NaimPlaybackImpl(product) } )
        }

        if (!upnpPlayer.containsKey(product.id)) {
            upnpPlayer.set(product.id, lazy { UpnpPlaybackImpl(product) } )
        }
    }

    private fun registerUserConnect(product: UnitiDevice) {
        if (!userConnection.containsKey(product.id)) {
            // Only the first registration for an id creates a connection. Later calls with the
            // same id keep the existing one.
            userConnection.set(product.id, LegacyUserConnection(product, modelScope, modelLayerBackgroundObserver, inAppLogger))

        }
    }

    /**
     * The product features are handed to LeoUserConnection together with each leoProduct service
     * it needs.
     */
    private fun registerUserConnect(product: Leo, productFeatures: ProductFeatures) {
        if (!userConnection.containsKey(product.id)) {
            userConnection.set(
                product.id,
                LeoUserConnection(
                    product,
                    product.leoProduct.SYSTEM,
                    product.leoProduct.POWER,
                    product.leoProduct.NETWORK,
                    product.leoProduct.INPUTS,
                    product.leoProduct.ALARMS,
                    product.leoProduct.FIRMWARE,
                    product.leoProduct.FAVOURITES,
                    product.leoProduct.LEVELS,
                    product.leoProduct.RIP_MONITOR,
                    product.leoProduct.NOW_PLAYING,
                    product.leoProduct.PLAY_QUEUE,
                    product.leoProduct.PLAYLISTS,
                    product.leoProduct.BLUETOOTH,
                    product.leoProduct.AUTOMATION,
                    product.leoProduct.IMPORT,
                    product.leoProduct.SPOTIFY,
                    product.leoProduct.TIDAL,
                    product.leoProduct.MULTIROOM,
                    product.leoProduct.USER_INTERFACE,
                    productFeatures,
                    modelScope,
                    ioDispatcher,
                    modelLayerBackgroundObserver,
                    inAppLogger
                )
            )
        }
    }

    private fun registerSetup(product: Leo) {
        if (!setup.containsKey(product.id)) {
            // The lazy defers reading SYSTEM, GOOGLECAST, POWER and ANALYTICS from leoProduct
            // until the Setup is first used.
            setup[product.id] = lazy {
                val system = product.leoProduct.SYSTEM
                val googlecast = product.leoProduct.GOOGLECAST
                val power = product.leoProduct.POWER
                val analytics = product.leoProduct.ANALYTICS
                LeoSetup(system, googlecast, power, analytics)
            }
        }
    }

    private fun registerLocales(product: Leo) {
        if (!locales.containsKey(product.id)) {
            // The whole leoProduct is passed alongside its LOCALE service.
            locales.set(product.id, lazy { LeoLocaleSettings(product.leoProduct, product.leoProduct.LOCALE) })
        }
    }

    private fun registerPhonoSettings(device: Leo) {
        // This is unguarded, so each call stores a new lazy for this id.
        phonoSettingsRegistry.set(device.id, lazy { LeoPhonoSettings(device.leoProduct) })
    }

    private fun registerAnalogueOutputSettings(device: Leo, productFeatures: ProductFeatures) {
        // A product without MultipleOutputConnections gets no entry in this registry. The same
        // feature also gates the digital output settings.
        if (productFeatures.hasFeature(ProductFeature.MultipleOutputConnections)) {
            analogueOutputSettingsRegistry.set(device.id, lazy { LeoAnalogueOutputSettings(device.leoProduct.ANALOGUE) })
        }
    }

    private fun registerDigitalOutputSettings(device: Leo, productFeatures: ProductFeatures) {
        if (productFeatures.hasFeature(ProductFeature.MultipleOutputConnections)) {
            digitalOutputSettingsRegistry.set(device.id, lazy { LeoDigitalOutputSettings(device.leoProduct.DIGITAL) })
        }
    }

    private fun registerPreampOutputSettings(device: Leo, productFeatures: ProductFeatures) {
        // This is gated separately on PreampOutputConnections. Preamp and analogue output both use
        // LeoAnalogueOutputSettings, fed here from PREAMP instead of ANALOGUE, so a product can
        // have either entry, both, or neither.
        if (productFeatures.hasFeature(ProductFeature.PreampOutputConnections)) {
            preampOutputSettingsRegistry.set(device.id, lazy { LeoAnalogueOutputSettings(device.leoProduct.PREAMP) })
        }
    }

}
