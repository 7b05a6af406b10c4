/*
 * Implements InputSettingsUseCases by delegating to the InputSettingsManager that NaimProducts
 * holds for each product. Each method resolves the manager again from productId, so no per-product
 * state lives in this class. Its only state is the two RateLimiter instances, which are shared
 * across all product ids. Read methods return the manager's flows, and setters forward their
 * arguments unchanged. Only setTrim and setDelay are suspend functions, and they are the only
 * calls routed through a limiter.
 */
package com.ralbenor.repository.implementations.settings

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.AutoSwitching
import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.InputListItem
import com.prirador.domain.entities.settings.input.QobuzQuality
import com.prirador.domain.entities.settings.input.Sensitivity
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.prirador.domain.entities.settings.input.TidalQuality
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.naimproduct.model.leolib.InputSettingsManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.util.RateLimiter
import kotlinx.coroutines.flow.Flow

class InputSettingsUseCasesImpl(private val repo: NaimProducts) : InputSettingsUseCases {
    /**
     * Trim and delay use separate RateLimiter instances built with the same arguments, so trim
     * calls and delay calls pass through different objects.
     */
    private val trimRateLimiter = RateLimiter(200, true)
    private val delayRateLimiter = RateLimiter(200, true)

    /**
     * The non-null assertion throws NullPointerException when the repository has no manager for
     * productId, and every member below depends on this lookup.
     */
    private fun getInputSettingsManager(productId: ProductId): InputSettingsManager =
        repo.getLeoLibInputSettings(productId)!!

    /**
     * These three methods expose three distinct list flows from the manager; which inputs each
     * list holds is decided by the manager, not by this class.
     */
    override fun getInputs(productId: ProductId): Flow<List<InputListItem>> =
        getInputSettingsManager(productId).inputs

    override fun getInputSettingsInputs(productId: ProductId): Flow<List<InputListItem>> =
        getInputSettingsManager(productId).inputSettingsInputs

    override fun getServicesInputs(productId: ProductId): Flow<List<InputListItem>> =
        getInputSettingsManager(productId).servicesInputs

    /**
     * Generic details are keyed by ussi as well as productId. The typed service flows below
     * (iRadio, Bluetooth, Chromecast, Spotify, Tidal, Qobuz) take no ussi and give one flow per
     * product.
     */
    override fun getInputDetails(productId: ProductId, ussi: String): Flow<InputDetails.Generic> =
        getInputSettingsManager(productId).getInputDetails(ussi)

    override fun getIRadioInputDetails(productId: ProductId): Flow<InputDetails.IRadio> =
        getInputSettingsManager(productId).iRadioInputDetails

    override fun getBluetoothInputDetails(productId: ProductId): Flow<InputDetails.Bluetooth> =
        getInputSettingsManager(productId).bluetoothInputDetails

    override fun getChromecastInputDetails(productId: ProductId): Flow<InputDetails.Chromecast> =
        getInputSettingsManager(productId).chromecastInputDetails

    override fun getSpotifyInputDetails(productId: ProductId): Flow<InputDetails.Spotify> =
        getInputSettingsManager(productId).spotifyInputDetails

    override fun getTidalInputDetails(productId: ProductId): Flow<InputDetails.Tidal> =
        getInputSettingsManager(productId).tidalInputDetails

    override fun getQobuzInputDetails(productId: ProductId): Flow<InputDetails.Qobuz> =
        getInputSettingsManager(productId).qobuzInputDetails

    /**
     * Preamp details, like generic details, need the ussi of one particular input.
     */
    override fun getPreampInputDetails(productId: ProductId, ussi: String): Flow<InputDetails.Preamp> =
        getInputSettingsManager(productId).getPreampInputDetails(ussi)

    /**
     * Non-suspend setters call the manager directly on the caller's thread with no limiter, and
     * they return whatever the manager's method returns.
     */
    override fun setEnabled(productId: ProductId, ussi: String, enabled: Boolean) =
        getInputSettingsManager(productId).setEnabled(ussi, enabled)

    override fun setAlias(productId: ProductId, ussi: String, alias: String) =
        getInputSettingsManager(productId).setAlias(ussi, alias)

    /**
     * The manager lookup sits inside the lambda, so it runs when the limiter invokes the block,
     * not when setTrim is entered. A missing manager therefore fails inside send.
     */
    override suspend fun setTrim(productId: ProductId, ussi: String, trim: Int) =
        trimRateLimiter.send { getInputSettingsManager(productId).setTrim(ussi, trim) }

    /**
     * This follows the same pattern as setTrim but uses the delay limiter, so delay changes and
     * trim changes are sent through separate limiter objects.
     */
    override suspend fun setDelay(productId: ProductId, ussi: String, delay: Int) =
        delayRateLimiter.send { getInputSettingsManager(productId).setDelay(ussi, delay) }

    override fun setAutoDim(productId: ProductId, ussi: String, enabled: Boolean) =
        getInputSettingsManager(productId).setAutoDim(ussi, enabled)

    override fun setInputSensitivity(productId: ProductId, ussi: String, sensitivity: Sensitivity) =
        getInputSettingsManager(productId).setInputSensitivity(ussi, sensitivity)

    override fun setFixedVolume(productId: ProductId, ussi: String, enabled: Boolean) =
        getInputSettingsManager(productId).setFixedVolume(ussi, enabled)

    /**
     * HDMI auto-switching, HDMI auto-delay and the CD insert action apply to the whole product, so
     * these setters take no ussi.
     */
    override fun setHdmiAutoSwitching(productId: ProductId, hdmiAutoSwitching: AutoSwitching) =
        getInputSettingsManager(productId).setHdmiAutoSwitching(hdmiAutoSwitching)

    override fun setHdmiAutoDelay(productId: ProductId, enabled: Boolean) =
        getInputSettingsManager(productId).setHdmiAutoDelay(enabled)

    override fun setCDInsertAction(productId: ProductId, cdInsertAction: CDInsertAction) =
        getInputSettingsManager(productId).setCDInsertAction(cdInsertAction)

    override fun setUnitiGain(productId: ProductId, ussi: String, enabled: Boolean) =
        getInputSettingsManager(productId).setUnitiGain(ussi, enabled)

    /**
     * Bluetooth pairing and the Chromecast terms and data-sharing flags are also product-wide and
     * take only productId.
     */
    override fun setBluetoothAutomaticPairing(productId: ProductId, enabled: Boolean) =
        getInputSettingsManager(productId).setBluetoothAutomaticPairing(enabled)

    override fun setChromecastTermsAccepted(productId: ProductId, accepted: Boolean) =
        getInputSettingsManager(productId).setChromecastTermsAccepted(accepted)

    override fun setChromecastShareData(productId: ProductId, enabled: Boolean) =
        getInputSettingsManager(productId).setChromecastShareData(enabled)

    /**
     * Streaming quality settings pass the domain enum-like values straight to the manager with no
     * conversion here.
     */
    override fun setQobuzQuality(productId: ProductId, quality: QobuzQuality) =
        getInputSettingsManager(productId).setQobuzQuality(quality)

    override fun setSpotifyBitrate(productId: ProductId, bitrate: SpotifyBitrate) =
        getInputSettingsManager(productId).setSpotifyBitrate(bitrate)

    override fun setTidalQuality(productId: ProductId, quality: TidalQuality) =
        getInputSettingsManager(productId).setTidalQuality(quality)

    /**
     * oAuthLogout takes no ussi, while logout below targets a single input by its ussi.
     */
    override fun oAuthLogout(productId: ProductId) = getInputSettingsManager(productId).oAuthLogout()

    override fun logout(productId: ProductId, ussi: String) =
        getInputSettingsManager(productId).logout(ussi)
}
