/*
 * Lists nine certificate entries, each pairing a jsonKey with a preferenceKey. The enum is
 * internal, so only its own module can use it.
 */
package com.ralbenor.nstream.repository.implementations.certificate

internal enum class CertificateKey(val jsonKey: String, val preferenceKey: String) {
    CERTIFICATE( "certificate", "NAIMCERT" ),
    SETTINGS( "settings", "NAIMCERT_SETTINGS_FOUND" ),
    MUSO_ENABLE_BETA( "muso_enable_beta_versions", "MUSO_ENABLE_BETA_VERSIONS" ),
    MUSO_ENABLE_ALPHA( "muso_enable_alpha_versions", "MUSO_ENABLE_ALPHA_VERSIONS" ),
    LEO_SERVER( "LEOCapabilityLeoServer", "LEO_FORCE_SERVER" ),
    MARKETING_TEST_URL( "naim_in_app_marketing_test_url","MARKETING_TEST_URL" ),
    ALLOW_DOWNGRADE( "allow_downgrade", "ENABLE_FIRMWARE_DOWNGRADE" ),
    /**
     * These last two entries use dotted JSON keys and lower-case preference names, unlike the
     * entries above.
     */
    SHOW_FIRMWARE_UPDATE( "com.ralbenor.showFirmwareUpdateAvailable", "pref_other__show_firmware_update_available" ),
    FIRMWARE_SUPPORTS_OAUTH( "com.ralbenor.firmwareSupportsOAuth", "pref_other__firmware_supports_oauth" )
}
