package com.ralbenor.certificate.usecases

import kotlinx.coroutines.flow.Flow

/** The beta features a developer certificate turns on, kept on the phone. */
interface CertificateUseCases {
    val allowFirmwareDowngrade: Flow<Boolean>
    val bathysFirmwareSources: Flow<List<String>>
    val bathys30FirmwareSources: Flow<List<String>>
    val selectedBathysFirmwareSource: Flow<String>
    val selectedBathys30FirmwareSource: Flow<String>
    val showHeadphonesMacAddressesSwitch: Flow<Boolean>
    val showHeadphonesMacAddressesInUi: Flow<Boolean>
    val allowDevRoomCorrection: Flow<Boolean>
    val bleWifiSetupBeaconV2Supported: Flow<Boolean>
    val showBetaFeatures: Flow<Boolean>
    val marketingTestUrl: String?
    suspend fun getCertificateString(): String?
    fun parseDecodedCertificate(decodedString: String)
    fun disableAllBetaFeatures()
    fun selectBathysFirmwareSource(firmwareSource: String)
    fun selectBathys30FirmwareSource(firmwareSource: String)
    fun showHeadphonesMacAddressesInUi(enabled: Boolean)
    fun isDefaultHeadphonesFirmwareSource(firmwareSource: String): Boolean
    fun musoAlphaFirmwareEnabled(): Boolean
    fun musoBetaFirmwareEnabled(): Boolean
    fun forceLeoServerEnabled(): Boolean
    fun showFirmwareUpdateEnabled(): Boolean
    fun firmwareSupportsOAuthEnabled(): Boolean
}
