/*
 * Decides from a product's access-protection state whether setup may go ahead. A product with no
 * access model is treated as having a default AccessProtected.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AccessUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class AccessUseCasesImpl(private val repo: NaimProducts) : AccessUseCases {

    override fun getAccessProtected(productId: ProductId): Flow<AccessProtected> =
        repo.getAccess(productId)?.accessProtected ?: MutableStateFlow(AccessProtected())

    /**
     * This reads only the current value. Setup is allowed only when none of system, firmware
     * update or network name protection is set.
     */
    override suspend fun isSetupAllowed(productId: ProductId) =
        !getAccessProtected(productId).first().run {
            system || firmwareUpdate || networkName
        }
}
