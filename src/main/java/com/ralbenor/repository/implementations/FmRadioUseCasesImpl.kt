/*
 * Looks up FM stations through AudioMetadataRepository and drives a product's FM tuner through
 * NaimProducts. get turns the repository result into a Request and reports any failure as UNKNOWN.
 * The four tuning methods fetch the radio on each call and act only when that lookup is a
 * Request.Success, otherwise doing nothing.
 */
package com.ralbenor.repository.implementations

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FmRadioStation
import com.prirador.domain.usecases.FmRadioUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Request

class FmRadioUseCasesImpl(
    private val audioMetadata : AudioMetadataRepository,
    private val productComponents: NaimProducts
) : FmRadioUseCases
{
    // A non-null failure becomes Failure(UNKNOWN, failure), keeping the original as the second
    // argument. Otherwise success is unwrapped with !!, which throws if the result carries neither
    // value.
    override suspend fun get(fmRadioId: FmRadioId) : Request<FmRadioStation,FmRadioUseCases.Failure>
    {
        val result = audioMetadata.get(fmRadioId)
        val failure = result.failure
        return if (failure != null)
            Request.Failure(FmRadioUseCases.Failure.UNKNOWN, failure)
        else
            Request.Success(result.success!!)
    }

    override fun scanUp(productId: ProductId)
    {
        // If the radio lookup is not a success, the call falls to NO_OP and the caller gets no
        // signal that nothing happened.
        when (val radio = productComponents.getRadio(productId))
        {
            is Request.Success -> radio.result.scanUp()
            else -> NO_OP
        }
    }

    override fun scanDown(productId: ProductId)
    {
        when (val radio = productComponents.getRadio(productId))
        {
            is Request.Success -> radio.result.scanDown()
            else -> NO_OP
        }
    }

    override fun stepUp(productId: ProductId)
    {
        when (val radio = productComponents.getRadio(productId))
        {
            is Request.Success -> radio.result.stepUp()
            else -> NO_OP
        }
    }

    override fun stepDown(productId: ProductId)
    {
        when (val radio = productComponents.getRadio(productId))
        {
            is Request.Success -> radio.result.stepDown()
            else -> NO_OP
        }
    }
}
