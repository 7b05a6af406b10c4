/*
 * Starts a DAB rescan on a product's radio only when the repository's radio request succeeded; any
 * other outcome, including a failure, does nothing.
 */
package com.ralbenor.repository.implementations

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LegacyDabUseCases
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Request

class LegacyDabUseCasesImpl(
    private val productComponents: NaimProducts
) : LegacyDabUseCases {

    override fun rescan(productId: ProductId) {
        val radio: Request<Radio, Radio.Failure> = productComponents.getRadio(productId)
        // Failures are discarded here, so rescan gives the caller no sign that no scan started.
        when (radio) {
            is Request.Success -> radio.result.dabScan()
            else -> NO_OP
        }
    }
}
