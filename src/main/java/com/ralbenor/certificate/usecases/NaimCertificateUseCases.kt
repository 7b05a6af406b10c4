package com.ralbenor.certificate.usecases

import org.json.JSONObject

/** The streamer options a certificate turns on. */
interface NaimCertificateUseCases {
    fun parseCertificate(certJson: JSONObject)
    fun getMarketingTestUrl(): String?
    fun hasCertificateSettings(): Boolean
    fun isMusoAlphaFirmwareEnabled(): Boolean
    fun isMusoBetaFirmwareEnabled(): Boolean
    fun isForceLeoServerEnabled(): Boolean
    fun isAllowDowngradeEnabled(): Boolean
    fun isShowFirmwareUpdateEnabled(): Boolean
    fun isFirmwareSupportsOAuthEnabled(): Boolean
    fun clearCertificate()
}
