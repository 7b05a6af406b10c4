/*
 * Maps radio use cases onto per-product components. Most operations fetch the product's radio
 * manager from NaimProducts and delegate to it, returning an empty flow, null or false when that
 * lookup yields null. A successful station update is followed by a lookup through the product's
 * radio source, keyed by an id built from the station's ussi. Lookup by IRadioId goes instead to
 * the audio metadata repository, whose result is converted into a Request.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.radio.RadioContent
import com.prirador.domain.entities.radio.RadioStation
import com.prirador.domain.usecases.IRadioUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.io.File

internal class IRadioUseCasesImpl(
    private val productComponents: NaimProducts,
    private val audioMetadata: AudioMetadataRepository
) : IRadioUseCases {
    /**
     * With no radio manager the result is an empty flow, which completes at once without emitting,
     * so collectors need no null check.
     */
    override fun getDirectoryContentFlow(productId: ProductId, name: String, ussi: String): Flow<RadioContent> {
        return productComponents
            .getLeoLibRadioManager(productId)
            ?.getDirectoryContentFlow(name, ussi)
            ?: flowOf()
    }

    override suspend fun getStationDetails(productId: ProductId, ussi: String): RadioStation? {
        return productComponents.getLeoLibRadioManager(productId)?.getStationDetails(ussi)
    }

    override suspend fun addUserStation(
        productId: ProductId,
        streamUrl: String,
        name: String,
        genre: String?,
        location: String?,
        bitrate: Int?,
        artworkUrl: String?,
        artworkImageFile: File?
    ): Boolean {
        // The false fallback covers both a missing manager and a manager that reports failure, so
        // callers cannot tell the two apart.
        return productComponents.getLeoLibRadioManager(productId)
            ?.addUserStation(
                streamUrl,
                name,
                genre,
                location,
                bitrate,
                artworkUrl,
                artworkImageFile
            )
            ?: false
    }

    override suspend fun updateUserStation(
        productId: ProductId,
        ussi: String,
        streamUrl: String,
        name: String,
        genre: String?,
        location: String?,
        bitrate: Int?,
        artworkUrl: String?,
        artworkImageFile: File?
    ): Boolean {
        val success = productComponents.getLeoLibRadioManager(productId)?.updateUserStation(
            ussi,
            streamUrl,
            name,
            genre,
            location,
            bitrate,
            artworkUrl,
            artworkImageFile
        ) ?: false
        // The follow-up runs only after a confirmed update; if getRadio does not return Success it
        // is skipped and true is still returned.
        if (success) {
            // Re-fetch the updated station so its cached details are refreshed
            val radio = productComponents.getRadio(productId)
            if (radio is Request.Success) {
                // The id is built from the same ussi and productId used for the update, and the
                // value returned by get is discarded.
                radio.result.get(
                    NaimIdentifyBodger.iRadioId(ussi, productId, false),
                    true
                )
            }
        }
        return success
    }

    override suspend fun deleteUserStation(productId: ProductId, ussi: String): Boolean {
        return productComponents.getLeoLibRadioManager(productId)?.deleteUserStation(ussi) ?: false
    }

    override suspend fun play(productId: ProductId, ussi: String): Boolean {
        return productComponents.getLeoLibRadioManager(productId)?.play(ussi) ?: false
    }

    override suspend fun get(iRadioId: IRadioId): Request<IRadioStation, IRadioUseCases.Failure> {
        // A non-null failure becomes Request.Failure with the UNKNOWN reason and carries the
        // original failure; otherwise success is asserted non-null with !! and wrapped as
        // Request.Success.
        return audioMetadata.get(iRadioId).run {
            failure?.let {
                Request.Failure(IRadioUseCases.Failure.UNKNOWN, it)
            } ?: Request.Success(success!!)
        }
    }
}
