/*
 * Stores firmware update source lists from certificate settings in AppPrefs and reads them back
 * for a product. setUpdateSourcesFromCertSettings saves each JSON array named in
 * certKeyToPrefsKeyMap under its preference key as JSON text. getUpdateSourcesForProduct finds the
 * device's product type, picks that type's preference key and parses the stored text back into
 * strings. clearFirmwareUpdateSources removes all of those preferences. The map links the three
 * methods: set and clear both walk it, and the keys read for each product are its values.
 */
package com.ralbenor.nstream.repository.implementations.certificate

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.certificate.usecases.FirmwareUpdateCertUseCases
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.device.DeviceManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FirmwareUpdateCertUseCasesImpl : FirmwareUpdateCertUseCases {
    /**
     * getJSONArray throws JSONException when a key is present but its value is not an array.
     * Preferences written before that point stay written. Keys missing from certSettings leave
     * their earlier stored values untouched.
     */
    @Throws(JSONException::class)
    override fun setUpdateSourcesFromCertSettings(certSettings: JSONObject) {
        certKeyToPrefsKeyMap.forEach {
            if (certSettings.has(it.key)) {
                AppPrefs.setPreference(it.value, certSettings.getJSONArray(it.key).toString())
            }
        }
    }

    override fun getUpdateSourcesForProduct(productId: ProductId): List<String> {
        // An unknown or unlisted product type falls to else and gets an empty list. ATOM and
        // ATOM_HEADPHONE share one key, and UNITI reads the STAR key.
        return when (getProductType(productId)) {
            ProductType.UNITI -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_STAR")
            }
            ProductType.NOVA -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_NOVA")
            }
            ProductType.NOVA_PE -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_NOVA_PE")
            }
            ProductType.ATOM, ProductType.ATOM_HEADPHONE -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_ATOM")
            }
            ProductType.CORE -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_CORE")
            }
            ProductType.ND5XS2 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_ND5XS2")
            }
            ProductType.NDX2 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_NDX2")
            }
            ProductType.ND555 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_ND555")
            }
            ProductType.MUSO2 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_MUSO2")
            }
            ProductType.MUSO_QB2 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_QB2")
            }
            ProductType.NSC222 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_NSC222")
            }
            ProductType.NSS333 -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_NSS333")
            }
            ProductType.DIVA -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_DIVA")
            }
            ProductType.UNITI_CI -> {
                getUpdateSources("LEO_UPDATE_SOURCE_CERT_UNITI_CI")
            }
            else -> {
                listOf()
            }
        }
    }

    /**
     * Removes every preference named in the map, whether or not it was ever set.
     */
    override fun clearFirmwareUpdateSources() {
        certKeyToPrefsKeyMap.forEach {
            AppPrefs.removePreference(it.value)
        }
    }

    private fun getProductType(productId: ProductId): ProductType {
        // A product with no known device maps to UNKNOWN, so its update source list is empty.
        return DeviceManager.deviceManager().getDevice(productId)?.productType ?: ProductType.UNKNOWN
    }

    private fun getUpdateSources(key: String): List<String> {
        // A preference that was never stored reads as "", which gives an empty list without any
        // parsing.
        val updateSourceArrayString = AppPrefs.getPreference(key, "")!!
        return if (updateSourceArrayString.isNotEmpty())
            splitSourcesString(updateSourceArrayString)
        else
            listOf()
    }

    // Parses the stored JSON array text back into its strings
    private fun splitSourcesString(sourcesString: String): List<String> {
        // The shortest array holding one string, [""], has length 4. Shorter text such as "[]"
        // skips the parse and returns an empty list.
        if (sourcesString.length < 4) return listOf()
        // For example, ["u1","u2"] gives u1 and u2, with escaped characters such as \/ restored.
        val sourcesArray = JSONArray(sourcesString)
        // The list has one entry per array element, in the same order.
        return List(sourcesArray.length()) { sourcesArray.getString(it) }
    }

    companion object {
        /**
         * Keys are the names in the certificate JSON, and values are the preference keys read by
         * getUpdateSourcesForProduct. dev1 maps to MUSO2, dev2 to QB2 and star to STAR.
         */
        private val certKeyToPrefsKeyMap = mapOf(
            "leo_update_source_array_atom" to "LEO_UPDATE_SOURCE_CERT_ATOM",
            "leo_update_source_array_nova" to "LEO_UPDATE_SOURCE_CERT_NOVA",
            "leo_update_source_array_nova_pe" to "LEO_UPDATE_SOURCE_CERT_NOVA_PE",
            "leo_update_source_array_star" to "LEO_UPDATE_SOURCE_CERT_STAR",
            "leo_update_source_array_core" to "LEO_UPDATE_SOURCE_CERT_CORE",
            "leo_update_source_array_nd5xs2" to "LEO_UPDATE_SOURCE_CERT_ND5XS2",
            "leo_update_source_array_nd555" to "LEO_UPDATE_SOURCE_CERT_ND555",
            "leo_update_source_array_ndx2" to "LEO_UPDATE_SOURCE_CERT_NDX2",
            "leo_update_source_array_dev1" to "LEO_UPDATE_SOURCE_CERT_MUSO2",
            "leo_update_source_array_dev2" to "LEO_UPDATE_SOURCE_CERT_QB2",
            "leo_update_source_array_nsc222" to "LEO_UPDATE_SOURCE_CERT_NSC222",
            "leo_update_source_array_uniti_ci" to "LEO_UPDATE_SOURCE_CERT_UNITI_CI",
            "leo_update_source_array_diva" to "LEO_UPDATE_SOURCE_CERT_DIVA",
            "leo_update_source_array_nss333" to "LEO_UPDATE_SOURCE_CERT_NSS333"
        )
    }
}
