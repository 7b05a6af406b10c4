/*
 * Declares a second form of input settings for one product. Inputs are listed through three flows
 * of InputListItem. Details arrive as flows typed by InputDetails subtypes: generic and preamp
 * inputs are picked by a ussi string, while Bluetooth, Spotify, Tidal, Qobuz, iRadio and
 * Chromecast are picked by ProductId alone. Setters change one value each, and only setDelay and
 * setTrim suspend.
 */
package com.prirador.domain.usecases.settings.leolib

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.AutoSwitching
import com.prirador.domain.entities.settings.input.CDInsertAction
import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.InputListItem
import com.prirador.domain.entities.settings.input.QobuzQuality
import com.prirador.domain.entities.settings.input.Sensitivity
import com.prirador.domain.entities.settings.input.SpotifyBitrate
import com.prirador.domain.entities.settings.input.TidalQuality
import kotlinx.coroutines.flow.Flow

/**
 * Shares its simple name with the interface in com.prirador.domain.usecases.settings, so imports must
 * name the right package.
 */
interface InputSettingsUseCases {
	/**
	 * Input settings, services and all inputs are separate list flows, so a screen collects only
	 * the list it shows.
	 */
	fun getInputSettingsInputs(productId: ProductId): Flow<List<InputListItem>>
	/**
	 * Generic and preamp details need the ussi of one input, and the other detail flows take no
	 * ussi.
	 */
	fun getInputDetails(productId: ProductId, ussi: String): Flow<InputDetails.Generic>
	fun getBluetoothInputDetails(productId: ProductId): Flow<InputDetails.Bluetooth>
	fun getServicesInputs(productId: ProductId): Flow<List<InputListItem>>
	fun getSpotifyInputDetails(productId: ProductId): Flow<InputDetails.Spotify>
	fun getTidalInputDetails(productId: ProductId): Flow<InputDetails.Tidal>
	fun getQobuzInputDetails(productId: ProductId): Flow<InputDetails.Qobuz>
	fun getInputs(productId: ProductId): Flow<List<InputListItem>>
	fun getPreampInputDetails(productId: ProductId, ussi: String): Flow<InputDetails.Preamp>
	fun getIRadioInputDetails(productId: ProductId): Flow<InputDetails.IRadio>
	fun getChromecastInputDetails(productId: ProductId): Flow<InputDetails.Chromecast>

	/**
	 * The setters that are not suspend functions return without waiting, so a caller learns the
	 * outcome only from the detail flows.
	 */
	fun setAutoDim(productId: ProductId, ussi: String, enabled: Boolean)
	/**
	 * Suspends, so a caller can wait for the delay to be set before it goes on.
	 */
	suspend fun setDelay(productId: ProductId, ussi: String, delay: Int)
	fun setEnabled(productId: ProductId, ussi: String, enabled: Boolean)
	fun setFixedVolume(productId: ProductId, ussi: String, enabled: Boolean)
	/**
	 * The service quality, bitrate, HDMI, CD and Bluetooth setters act on the whole product and
	 * take no ussi.
	 */
	fun setTidalQuality(productId: ProductId, quality: TidalQuality)
	fun setQobuzQuality(productId: ProductId, quality: QobuzQuality)
	fun setSpotifyBitrate(productId: ProductId, bitrate: SpotifyBitrate)
	fun setUnitiGain(productId: ProductId, ussi: String, enabled: Boolean)
	fun setHdmiAutoDelay(productId: ProductId, enabled: Boolean)
	suspend fun setTrim(productId: ProductId, ussi: String, trim: Int)
	fun setAlias(productId: ProductId, ussi: String, alias: String)
	fun setInputSensitivity(productId: ProductId, ussi: String, sensitivity: Sensitivity)
	fun setCDInsertAction(productId: ProductId, cdInsertAction: CDInsertAction)
	fun setHdmiAutoSwitching(productId: ProductId, hdmiAutoSwitching: AutoSwitching)
	fun setBluetoothAutomaticPairing(productId: ProductId, enabled: Boolean)
	/**
	 * oAuthLogout is product-wide, while logout below names one input by ussi.
	 */
	fun oAuthLogout(productId: ProductId)
	fun logout(productId: ProductId, ussi: String)
	fun setChromecastShareData(productId: ProductId, enabled: Boolean)
	fun setChromecastTermsAccepted(productId: ProductId, accepted: Boolean)
}
