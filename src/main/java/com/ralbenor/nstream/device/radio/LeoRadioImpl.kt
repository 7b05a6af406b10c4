/*
 * Adapts a Leo product to the Radio interface, answering station lookups and FM tuning commands.
 * Each get overload unpacks the id with NaimIdentifyBodger, rejects ids whose productId differs
 * from this product's, then fills a LeoRadioObject through complete and maps it to a station
 * object. FM tuning calls are launched on modelScope through the inputs API of leoInstance, and
 * dabScan does nothing.
 */
package com.ralbenor.nstream.device.radio

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.media.DabRadioStation
import com.prirador.domain.entities.media.FmRadioStation
import com.prirador.domain.entities.media.IRadioStation
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRadioObject
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.naimproduct.model.Radio.Failure
import com.ralbenor.nstream.device.complete
import com.ralbenor.types.Request
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class LeoRadioImpl(
    private val leoProduct: LeoProduct,
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : Radio {

    /**
     * Only this overload passes forceRefresh through to complete, and only this one produces a
     * station with an image.
     */
    override suspend fun get(iRadioId: IRadioId, forceRefresh: Boolean): Request<IRadioStation, Failure> {
        val radioID = NaimIdentifyBodger.unpack(iRadioId)
        // An id packed for another product is answered with UNKNOWN_ITEM before any LeoRadioObject
        // is built or completed.
        if (leoProduct.productId != radioID.productId) {
            return Request.Failure(
                Failure.UNKNOWN_ITEM,
                "Item not known to product: ${iRadioId}"
            )
        }
        val leoObj = LeoRadioObject(radioID.id, "", leoProduct)
        // A non-null result from complete is treated as an error and becomes the Failure.API
        // message; null means the object was filled and mapping can go ahead.
        leoObj.complete(forceRefresh)?.let {
            return Request.Failure(
                Failure.API,
                it
            )
        }
        return Request.Success(toIRadio(leoObj, iRadioId))
    }

    /**
     * Same check, complete and map steps as the IRadioId overload, but complete is always called
     * with false.
     */
    override suspend fun get(dabRadioId: DabRadioId): Request<DabRadioStation, Failure> {
        val radioID = NaimIdentifyBodger.unpack(dabRadioId)
        if (leoProduct.productId != radioID.productId) {
            return Request.Failure(
                Failure.UNKNOWN_ITEM,
                "Item not known to product: ${dabRadioId.value}"
            )
        }
        val leoObj = LeoRadioObject(radioID.id, "", leoProduct)
        leoObj.complete(false)?.let {
            return Request.Failure(
                Failure.API,
                it
            )
        }
        return Request.Success(toDabRadio(leoObj, dabRadioId))
    }

    /**
     * Same check, complete and map steps as the DAB overload, also calling complete with false.
     */
    override suspend fun get(fmRadioId: FmRadioId): Request<FmRadioStation, Failure> {
        val radioID = NaimIdentifyBodger.unpack(fmRadioId)
        if (leoProduct.productId != radioID.productId) {
            return Request.Failure(
                Failure.UNKNOWN_ITEM,
                "Item not known to product: ${fmRadioId.value}"
            )
        }
        val leoObj = LeoRadioObject(radioID.id, "", leoProduct)
        leoObj.complete(false)?.let {
            return Request.Failure(
                Failure.API,
                it
            )
        }
        return Request.Success(toFmRadio(leoObj, fmRadioId))
    }

    override fun scanUp() {
        // The call runs inside a coroutine on modelScope, so this method returns at once and its
        // result is never observed; every tuning method addresses the "inputs/fm" path.
        modelScope.launch { leoInstance.getInputsAPI().scanUp("inputs/fm") }
    }

    override fun scanDown() {
        modelScope.launch { leoInstance.getInputsAPI().scanDown("inputs/fm") }
    }

    override fun stepUp() {
        modelScope.launch { leoInstance.getInputsAPI().stepUp("inputs/fm") }
    }

    override fun stepDown() {
        modelScope.launch { leoInstance.getInputsAPI().stepDown("inputs/fm") }
    }

    /**
     * DAB scanning has no effect here.
     */
    override fun dabScan() {
        NO_OP
    }

    private fun toIRadio(leoRadioObject: LeoRadioObject, iRadioId: IRadioId): IRadioStation {

        val title = leoRadioObject.name
        // An artwork URL that cannot be parsed leaves the image null with a warning, so the
        // station is still returned rather than failing the request.
        val image = try {
            URL(leoRadioObject.artworkUrl)
        } catch (e : MalformedURLException) {
            Timber.w("Dodgy Radio URL: ${leoRadioObject.artwork ?: ""}")
            null
        }

        return object : IRadioStation {
            override val id: IRadioId
                get() = iRadioId
            override val title: String
                get() = title
            override val image: URL?
                get() = image
        }

    }

    private fun toDabRadio(leoRadioObject: LeoRadioObject, dabRadioId: DabRadioId): DabRadioStation {

        val title = leoRadioObject.name

        // DAB and FM stations carry only an id and the object's name as title, with no artwork.
        return object : DabRadioStation {
            override val id: DabRadioId
                get() = dabRadioId
            override val title: String
                get() = title
        }

    }

    private fun toFmRadio(leoRadioObject: LeoRadioObject, fmRadioId: FmRadioId): FmRadioStation {

        val title = leoRadioObject.name

        return object : FmRadioStation {
            override val id: FmRadioId
                get() = fmRadioId
            override val title: String
                get() = title
        }

    }

}
