/*
 * Reads and writes phono settings for a product, and treats a product without them as a quiet
 * default instead of an error. When settings are present, each getter returns their own state
 * flow. Otherwise it returns a fresh MutableStateFlow holding false, an empty string or a
 * RangedIntImpl built from 0, and each setter does nothing.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.RangedInt
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PhonoSettingsUseCases
import com.ralbenor.naimproduct.model.PhonoSettings
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.util.RangedIntImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PhonoSettingsUseCasesImpl(
    private val productComponents: NaimProducts
) : PhonoSettingsUseCases {
    override fun isEnabled(productId: ProductId): StateFlow<Boolean> {
        val phonoSettings: PhonoSettings? = productComponents.getPhonoSettingsForDevice(productId)
        // The fallback flow is new on each call and nothing here updates it. For a product with no
        // phono settings, calling setEnabled(true) and then isEnabled still yields false.
        return phonoSettings?.isEnabled ?: MutableStateFlow(false)
    }

    override fun setEnabled(productId: ProductId, enabled: Boolean) {
        val phonoSettings: PhonoSettings? = productComponents.getPhonoSettingsForDevice(productId)
        phonoSettings?.setEnabled(enabled)
    }

    override fun alias(productId: ProductId): StateFlow<String> {
        val phonoSettings: PhonoSettings? = productComponents.getPhonoSettingsForDevice(productId)
        return phonoSettings?.alias ?: MutableStateFlow("")
    }

    override fun setAlias(productId: ProductId, alias: String) {
        val phonoSettings: PhonoSettings? = productComponents.getPhonoSettingsForDevice(productId)
        phonoSettings?.setAlias(alias)
    }

    override fun trim(productId: ProductId): StateFlow<RangedInt> {
        val phonoSettings: PhonoSettings? = productComponents.getPhonoSettingsForDevice(productId)
        return phonoSettings?.trim ?: MutableStateFlow(RangedIntImpl(0))
    }

    override fun setTrim(productId: ProductId, trim: Int) {
        val phonoSettings: PhonoSettings? = productComponents.getPhonoSettingsForDevice(productId)
        phonoSettings?.setTrim(trim)
    }
}
