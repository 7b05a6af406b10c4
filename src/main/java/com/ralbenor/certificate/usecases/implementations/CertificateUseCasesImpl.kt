/*
 * Keeps settings unlocked by a decoded certificate in a Preferences DataStore named "certificate"
 * and exposes each one as a Flow that falls back to a default when unset. parseDecodedCertificate
 * is the write path: it saves the raw string, passes the parsed JSON to NaimCertificateUseCases
 * and FirmwareUpdateCertUseCases, then copies chosen "settings" fields into single keys. Every
 * write is launched on the injected scope and not awaited, so the flows show it only once the edit
 * finishes. disableAllBetaFeatures clears both collaborators and wipes the whole store.
 */
package com.ralbenor.certificate.usecases.implementations

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.asFlow
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.certificate.usecases.FirmwareUpdateCertUseCases
import com.ralbenor.certificate.usecases.NaimCertificateUseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CertificateUseCasesImpl(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) : CertificateUseCases, KoinComponent {

    /**
     * Resolved lazily by Koin, but showBetaFeatures reads this during construction, so it is
     * resolved when the instance is created.
     */
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val firmwareUpdateCertUseCases: FirmwareUpdateCertUseCases by inject()
    private val naimCertificateUseCases: NaimCertificateUseCases by inject()

    companion object {
        // The key strings are the stored names, so renaming one leaves values saved under the old
        // name unread.
        private val MAC_ADDRESSES_SWITCH = booleanPreferencesKey("SHOW_MAC_ADDRESSES_SWITCH")
        private val SHOW_MAC_ADDRESSES = booleanPreferencesKey("SHOW_MAC_ADDRESSES")
        private val FIRMWARE_SOURCES = stringPreferencesKey("FIRMWARE_SOURCES")
        private val FIRMWARE_SOURCES_30 = stringPreferencesKey("FIRMWARE_SOURCES_30")
        private val FIRMWARE_ALLOW_DOWNGRADE = booleanPreferencesKey("FIRMWARE_ALLOW_DOWNGRADE")
        private val SELECTED_FIRMWARE_SOURCE = stringPreferencesKey("SELECTED_FIRMWARE_SOURCE")
        private val SELECTED_FIRMWARE_SOURCE_30 = stringPreferencesKey("SELECTED_FIRMWARE_SOURCE_30")
        private val CERTIFICATE_STRING = stringPreferencesKey("CERTIFICATE_STRING")
        private val ALLOW_DEV_ROOM_CORRECTION = booleanPreferencesKey("ALLOW_DEV_ROOM_CORRECTION")
        private val BLE_WIFI_SETUP_BEACON_V2_SUPPORTED = booleanPreferencesKey("BLE_WIFI_SETUP_BEACON_V2_SUPPORTED")

        // Returned by the selected-source flows until a source is chosen;
        // isDefaultHeadphonesFirmwareSource compares only against the first one.
        private const val DEFAULT_FIRMWARE_SOURCE = "Release-Bathys"
        private const val DEFAULT_FIRMWARE_SOURCE_30 = "Release-BathysMg"
    }

    /**
     * The delegate is an instance member, and DataStore allows one active instance per file in a
     * process.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "certificate"
    )


    /**
     * Reads false until a certificate's settings carry "allow_downgrade".
     */
    override val allowFirmwareDowngrade = getPreferenceFlow(FIRMWARE_ALLOW_DOWNGRADE, false)

    // Stored as a JSON array string; each entry has one pair of surrounding quotes stripped
    override val bathysFirmwareSources: Flow<List<String>> =
        context.dataStore.data.map {
            // A null key, never set or cleared, gives an empty list. Stored text ["A","B"] gives
            // [A, B], and malformed text makes JSONArray throw inside the flow.
            val preferenceString = it[FIRMWARE_SOURCES]
            if (preferenceString != null) {
                val jsonArray = JSONArray(preferenceString)
                List(jsonArray.length()) { index ->
                    jsonArray.getString(index).removeSurrounding("\"")
                }
            } else emptyList()
        }

    /**
     * Same decoding as above, for text written from "hp_update_source_array_bathysMg".
     */
    override val bathys30FirmwareSources: Flow<List<String>> =
        context.dataStore.data.map {
            val preferenceString = it[FIRMWARE_SOURCES_30]
            if (preferenceString != null) {
                val jsonArray = JSONArray(preferenceString)
                List(jsonArray.length()) { index ->
                    jsonArray.getString(index).removeSurrounding("\"")
                }
            } else emptyList()
        }

    /**
     * The selected value is not checked against bathysFirmwareSources.
     */
    override val selectedBathysFirmwareSource =
        getPreferenceFlow(SELECTED_FIRMWARE_SOURCE, DEFAULT_FIRMWARE_SOURCE)

    override val selectedBathys30FirmwareSource =
        getPreferenceFlow(SELECTED_FIRMWARE_SOURCE_30, DEFAULT_FIRMWARE_SOURCE_30)

    /**
     * Only set to true, when common_name contains "Dev"; only disableAllBetaFeatures turns it off
     * again.
     */
    override val showHeadphonesMacAddressesSwitch =
        getPreferenceFlow(MAC_ADDRESSES_SWITCH, false)

    override val showHeadphonesMacAddressesInUi =
        getPreferenceFlow(SHOW_MAC_ADDRESSES, false)

    override val allowDevRoomCorrection =
        getPreferenceFlow(ALLOW_DEV_ROOM_CORRECTION, false)

    override val bleWifiSetupBeaconV2Supported =
        getPreferenceFlow(BLE_WIFI_SETUP_BEACON_V2_SUPPORTED, false)

    /**
     * combine emits only after all five sources have emitted once. The LiveData value is nullable,
     * so null counts as false. Example: empty lists, both switches false and naimCertFound null
     * give false, while one source entry gives true.
     */
    override val showBetaFeatures: Flow<Boolean> =
        combine(
            bathysFirmwareSources,
            bathys30FirmwareSources,
            showHeadphonesMacAddressesSwitch,
            showHeadphonesMacAddressesInUi,
            persistentStoreUseCases.observePreference(PersistentStoreUseCases.BooleanPreference.NAIMCERT_SETTINGS_FOUND).asFlow()
        ) { bathys,
            mg,
            headphonesMacAddressSwitch,
            showMacAddresses,
            naimCertFound ->
            bathys.isNotEmpty()
                    || mg.isNotEmpty()
                    || headphonesMacAddressSwitch
                    || showMacAddresses
                    || naimCertFound == true
        }

    /**
     * Emits on every store change, even when another key changed, because repeated values are not
     * filtered.
     */
    private fun <T> getPreferenceFlow(key: Preferences.Key<T>, defaultValue: T): Flow<T> =
        context.dataStore.data.map { it[key] ?: defaultValue }

    /**
     * Returns before the write lands, and the write is lost if the scope is cancelled first.
     */
    private fun <T> setPreference(key: Preferences.Key<T>, value: T) {
        coroutineScope.launch {
            context.dataStore.edit {
                it[key] = value
            }
        }
    }

    /**
     * Takes one snapshot; null before any certificate is parsed or after disableAllBetaFeatures.
     */
    override suspend fun getCertificateString(): String? {
        val preferences = context.dataStore.data.first()
        return preferences[CERTIFICATE_STRING]
    }


    /**
     * The save is launched before parsing, so it still runs if JSONObject throws on text that is
     * not a JSON object.
     */
    override fun parseDecodedCertificate(decodedString: String) {
        coroutineScope.launch {
            context.dataStore.edit {
                it[CERTIFICATE_STRING] = decodedString
            }
        }
        val decodedJsonObj = JSONObject(decodedString)

        naimCertificateUseCases.parseCertificate(decodedJsonObj)

        // Keys missing here leave earlier stored values as they were, because nothing is cleared
        // on a new certificate.
        if (decodedJsonObj.has("certificate")) {
            val certJsonObj = decodedJsonObj.getJSONObject("certificate")
            setShowHeadphonesMacAddressesSwitch(certJsonObj)

            // Without "settings", only the MAC address switch can change.
            if (certJsonObj.has("settings")) {
                val settingsJsonObj = certJsonObj.getJSONObject("settings")
                firmwareUpdateCertUseCases.setUpdateSourcesFromCertSettings(settingsJsonObj)
                setBathysFirmwareSources(settingsJsonObj)
                setBathys30FirmwareSources(settingsJsonObj)
                setAllowFirmwareDowngrade(settingsJsonObj)
                setAllowDevRoomCorrection(settingsJsonObj)
                setBleWifiSetupBeaconV2Supported(settingsJsonObj)
            }
        }
    }


    /**
     * it.clear removes every key, the certificate string and the selections included, so every
     * flow falls back to its default.
     */
    override fun disableAllBetaFeatures() {
        naimCertificateUseCases.clearCertificate()
        firmwareUpdateCertUseCases.clearFirmwareUpdateSources()
        coroutineScope.launch {
            context.dataStore.edit {
                it.clear()
            }
        }
    }

    override fun selectBathysFirmwareSource(firmwareSource: String) =
        setPreference(SELECTED_FIRMWARE_SOURCE, firmwareSource)

    override fun selectBathys30FirmwareSource(firmwareSource: String) =
        setPreference(SELECTED_FIRMWARE_SOURCE_30, firmwareSource)

    override fun showHeadphonesMacAddressesInUi(enabled: Boolean) =
        setPreference(SHOW_MAC_ADDRESSES, enabled)

    /**
     * Exact, case-sensitive match with DEFAULT_FIRMWARE_SOURCE only; DEFAULT_FIRMWARE_SOURCE_30
     * gives false.
     */
    override fun isDefaultHeadphonesFirmwareSource(firmwareSource: String) =
        firmwareSource == DEFAULT_FIRMWARE_SOURCE

    private fun setAllowFirmwareDowngrade(certSettings: JSONObject) {
        if (certSettings.has("allow_downgrade")) {
            // getBoolean throws JSONException for values that cannot be read as a boolean, which
            // ends parseDecodedCertificate.
            val allowDowngrade = certSettings.getBoolean("allow_downgrade")
            setPreference(FIRMWARE_ALLOW_DOWNGRADE, allowDowngrade)
        }
    }

    private fun setBathysFirmwareSources(certSettings: JSONObject) {
        if (certSettings.has("hp_update_source_array_bathys")) {
            val bathysSources =
                certSettings.getJSONArray("hp_update_source_array_bathys")
            // Stores the array's JSON text, which bathysFirmwareSources parses back into a list.
            setPreference(FIRMWARE_SOURCES, bathysSources.toString())
        }
    }

    private fun setBathys30FirmwareSources(certSettings: JSONObject) {
        if (certSettings.has("hp_update_source_array_bathysMg")) {
            val mgBathysSources =
                certSettings.getJSONArray("hp_update_source_array_bathysMg")
            setPreference(FIRMWARE_SOURCES_30, mgBathysSources.toString())
        }
    }

    private fun setShowHeadphonesMacAddressesSwitch(certificateJson: JSONObject) {
        val commonName =
            certificateJson.optString("common_name")
        // optString gives "" when the key is missing, so no switch is set; the match is
        // case-sensitive, so "dev" does not count.
        if (commonName.contains("Dev"))
            setPreference(MAC_ADDRESSES_SWITCH, true)
    }

    private fun setAllowDevRoomCorrection(certSettings: JSONObject) {
        // Absent key leaves the stored value, or false if there is none.
        if (certSettings.has("show_roomeq_for_dev_products")) {
            val allowDevRoomCorrection = certSettings.getBoolean("show_roomeq_for_dev_products")

            setPreference(ALLOW_DEV_ROOM_CORRECTION, allowDevRoomCorrection)
        }
    }

    /**
     * Read from NaimCertificateUseCases on every access and never cached here.
     */
    override val marketingTestUrl
        get() = naimCertificateUseCases.getMarketingTestUrl()

    override fun musoAlphaFirmwareEnabled() =
        naimCertificateUseCases.isMusoAlphaFirmwareEnabled()

    override fun musoBetaFirmwareEnabled() =
        naimCertificateUseCases.isMusoBetaFirmwareEnabled()

    override fun forceLeoServerEnabled() =
        naimCertificateUseCases.isForceLeoServerEnabled()


    override fun showFirmwareUpdateEnabled() =
        naimCertificateUseCases.isShowFirmwareUpdateEnabled()

    override fun firmwareSupportsOAuthEnabled() =
        naimCertificateUseCases.isFirmwareSupportsOAuthEnabled()

    private fun setBleWifiSetupBeaconV2Supported(certSettings: JSONObject) {
        // The flag is only written when the certificate's settings include this key.
        if (certSettings.has("ble_wifi_setup_beacon_v2_supported")) {
            val beaconV2Supported =
                certSettings.getBoolean("ble_wifi_setup_beacon_v2_supported")
            setPreference(BLE_WIFI_SETUP_BEACON_V2_SUPPORTED, beaconV2Supported)
        }
    }
}
