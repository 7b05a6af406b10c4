package com.ralbenor.certificate.usecases

import com.prirador.domain.entities.ids.ProductId
import org.json.JSONObject

/** The firmware update sources a certificate names, per product. */
interface FirmwareUpdateCertUseCases {
    fun setUpdateSourcesFromCertSettings(certSettings: JSONObject)
    fun getUpdateSourcesForProduct(productId: ProductId): List<String>
    fun clearFirmwareUpdateSources()
}
