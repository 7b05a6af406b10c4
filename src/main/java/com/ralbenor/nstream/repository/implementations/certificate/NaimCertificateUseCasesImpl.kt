/*
 * Stores a server-supplied certificate JSON in AppPrefs and answers flag queries from those stored
 * values. parseCertificate clears every CertificateKey preference, saves the certificate object as
 * a string, then copies each recognised setting under its preference key. The query methods later
 * read those keys back, with false as the default. Each CertificateKey carries two names: a
 * jsonKey for reading the JSON and a preferenceKey for storage, and the private helpers translate
 * between them. Because the values persist in AppPrefs, queries reflect the last parsed
 * certificate until clearCertificate runs.
 */
package com.ralbenor.nstream.repository.implementations.certificate

import com.ralbenor.certificate.usecases.NaimCertificateUseCases
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.ALLOW_DOWNGRADE
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.CERTIFICATE
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.FIRMWARE_SUPPORTS_OAUTH
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.LEO_SERVER
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.MARKETING_TEST_URL
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.MUSO_ENABLE_ALPHA
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.MUSO_ENABLE_BETA
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.SETTINGS
import com.ralbenor.nstream.repository.implementations.certificate.CertificateKey.SHOW_FIRMWARE_UPDATE
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class NaimCertificateUseCasesImpl : NaimCertificateUseCases, KoinComponent {

    /**
     * A payload without the certificate key changes nothing, so earlier stored values stay. With
     * it, the old values are wiped first so that settings missing from the new certificate fall
     * back to their defaults. If the certificate value is not a JSON object, getJSONObject throws
     * after that wipe.
     */
    override fun parseCertificate(certJson: JSONObject) {
        when {
            certJson.has(CERTIFICATE) -> {
                clearCertificate()
                setPreference(CERTIFICATE, certJson.getJSONObject(CERTIFICATE).toString())
                when {
                    // Without a settings object, only the raw certificate string is stored, so
                    // hasCertificateSettings and every flag query return false.
                    certJson.getJSONObject(CERTIFICATE).has(SETTINGS) -> {
                        setPreference(SETTINGS, true)
                        certJson.getJSONObject(CERTIFICATE).getJSONObject(SETTINGS).apply {
                            when {
                                // org.json getBoolean accepts a boolean or the string "true" or
                                // "false" and throws JSONException otherwise, which stops the
                                // remaining settings from being written.
                                has(MUSO_ENABLE_BETA) -> setPreference(
                                    MUSO_ENABLE_BETA,
                                    getBoolean(MUSO_ENABLE_BETA)
                                )
                            }
                            when {
                                has(MUSO_ENABLE_ALPHA) -> setPreference(
                                    MUSO_ENABLE_ALPHA,
                                    getBoolean(MUSO_ENABLE_ALPHA)
                                )
                            }
                            when {
                                has(LEO_SERVER) -> setPreference(
                                    LEO_SERVER,
                                    getBoolean(LEO_SERVER)
                                )
                            }
                            when {
                                has(MARKETING_TEST_URL) -> setPreference(
                                    MARKETING_TEST_URL,
                                    getString(MARKETING_TEST_URL)
                                )
                            }
                            when {
                                has(ALLOW_DOWNGRADE) -> setPreference(
                                    ALLOW_DOWNGRADE,
                                    getBoolean(ALLOW_DOWNGRADE)
                                )
                            }
                            when {
                                // The value is written only when nothing is stored under this key
                                // yet; when the settings omit the key, the stored value is removed
                                // instead.
                                has(SHOW_FIRMWARE_UPDATE) -> {
                                    when {
                                        !prefsContains(SHOW_FIRMWARE_UPDATE)
                                            -> setPreference(
                                            SHOW_FIRMWARE_UPDATE,
                                            getBoolean(SHOW_FIRMWARE_UPDATE)
                                        )
                                    }
                                }

                                else -> removePreference(SHOW_FIRMWARE_UPDATE)
                            }
                            when {
                                // Same rule as the firmware update flag: it is set only if absent
                                // from preferences, and removed when the settings lack the key.
                                has(FIRMWARE_SUPPORTS_OAUTH) -> {
                                    when {
                                        !prefsContains(FIRMWARE_SUPPORTS_OAUTH)
                                            -> setPreference(
                                            FIRMWARE_SUPPORTS_OAUTH,
                                            getBoolean(FIRMWARE_SUPPORTS_OAUTH)
                                        )
                                    }
                                }

                                else -> removePreference(FIRMWARE_SUPPORTS_OAUTH)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for an unset or blank value, for example "" or "   ", so callers only ever see
     * a non-blank URL.
     */
    override fun getMarketingTestUrl(): String? {
        val marketingTestUrl =
            AppPrefs.getPreference(MARKETING_TEST_URL.preferenceKey, "") as String
        if (marketingTestUrl.isBlank()) return null
        return marketingTestUrl
    }

    /**
     * Returns true only after a parsed certificate contained a settings object; otherwise it
     * defaults to false.
     */
    override fun hasCertificateSettings() = getPreference(SETTINGS)

    /**
     * Each flag query reads its preference key and falls back to false when parseCertificate never
     * stored it.
     */
    override fun isMusoAlphaFirmwareEnabled(): Boolean = getPreference(MUSO_ENABLE_ALPHA)
    override fun isMusoBetaFirmwareEnabled(): Boolean = getPreference(MUSO_ENABLE_BETA)
    override fun isForceLeoServerEnabled(): Boolean = getPreference(LEO_SERVER)
    override fun isAllowDowngradeEnabled(): Boolean = getPreference(ALLOW_DOWNGRADE)
    override fun isShowFirmwareUpdateEnabled(): Boolean = getPreference(SHOW_FIRMWARE_UPDATE)
    override fun isFirmwareSupportsOAuthEnabled(): Boolean = getPreference(FIRMWARE_SUPPORTS_OAUTH)
    /**
     * Removes every CertificateKey entry, including the stored certificate string and the settings
     * marker.
     */
    override fun clearCertificate() {
        CertificateKey.entries.forEach { certificateKey ->
            removePreference(certificateKey)
        }
    }

    /**
     * These JSON helpers read by jsonKey, while the preference helpers below use preferenceKey.
     */
    private fun JSONObject.has(certificateKey: CertificateKey) = has(certificateKey.jsonKey)
    private fun JSONObject.getJSONObject(certificateKey: CertificateKey) =
        getJSONObject(certificateKey.jsonKey)

    private fun JSONObject.getString(certificateKey: CertificateKey) =
        getString(certificateKey.jsonKey)

    private fun JSONObject.getBoolean(certificateKey: CertificateKey) =
        getBoolean(certificateKey.jsonKey)

    private fun prefsContains(certificateKey: CertificateKey) =
        AppPrefs.contains(certificateKey.preferenceKey)

    private fun setPreference(certificateKey: CertificateKey, value: String) =
        AppPrefs.setPreference(certificateKey.preferenceKey, value)

    private fun setPreference(certificateKey: CertificateKey, value: Boolean) =
        AppPrefs.setPreference(certificateKey.preferenceKey, value)

    private fun removePreference(certificateKey: CertificateKey) =
        AppPrefs.removePreference(certificateKey.preferenceKey)

    /**
     * The false default means an unset key reads the same as a stored false.
     */
    private fun getPreference(
        certificateKey: CertificateKey,
        defaultValue: Boolean = false
    ): Boolean =
        AppPrefs.getPreference(certificateKey.preferenceKey, defaultValue)
}
