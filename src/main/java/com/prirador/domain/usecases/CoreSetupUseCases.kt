/*
 * Declares product setup state and naming. isSetupComplete reads synchronously, while
 * setupComplete writes by suspending. The name is read as a Request and written as an
 * Acknowledgement, both carrying Failure.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

interface CoreSetupUseCases {
    enum class Failure {
        UNKNOWN_FAILURE
    }

    fun isSetupComplete(productId: ProductId): Boolean

    suspend fun setupComplete(productId: ProductId, isSetupComplete: Boolean)

    suspend fun getName(productId: ProductId): Request<String, Failure>

    suspend fun setName(productId: ProductId, newName: String): Acknowledgement<Failure>
}
