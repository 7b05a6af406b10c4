/*
 * Adapts one legacy device to the Radio interface. Each station lookup unpacks the id, rejects ids
 * whose product differs from this device, then searches the device's presets by name and a type
 * string ("INTERNET", "FM" or "DAB"). A match is wrapped in an anonymous station object; anything
 * else becomes an UNKNOWN_ITEM failure. Seek commands go through the shared connection manager and
 * are silently dropped unless this device is the connected one.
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
import com.ralbenor.naimproduct.Preset
import com.ralbenor.naimproduct.model.Radio
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.types.Request
import com.ralbenor.uniti.UnitiConnectionManager
import java.net.URL

class LegacyRadioImpl(private val legacyProduct: UnitiDevice): Radio {

    override suspend fun get(iRadioId: IRadioId, forceRefresh: Boolean): Request<IRadioStation, Radio.Failure> {
        val unpacked = NaimIdentifyBodger.unpack(iRadioId)
        // The product check runs first, so an id from another product fails with UNKNOWN_ITEM
        // before the presets are searched.
        if (unpacked.productId != legacyProduct.id) {
            return Request.Failure(Radio.Failure.UNKNOWN_ITEM, "IRadio: ${iRadioId.value} not associated with Product: ${legacyProduct.id.value}")
        }

        // The unpacked id is used as the preset name, so a preset matches only if its name equals
        // that id and its type is "INTERNET".
        getPreset(unpacked.id, "INTERNET")?.let {
            return Request.Success(object : IRadioStation {
                override val id: IRadioId = iRadioId
                // The image is always null.
                override val image: URL? = null
                override val title: String = it.name
            })
        }
        return Request.Failure(Radio.Failure.UNKNOWN_ITEM, "Legacy iRadio not found: ${iRadioId?.value}")
    }

    override suspend fun get(fmRadioId: FmRadioId): Request<FmRadioStation, Radio.Failure> {
        val unpacked = NaimIdentifyBodger.unpack(fmRadioId)
        if (unpacked.productId != legacyProduct.id) {
            return Request.Failure(Radio.Failure.UNKNOWN_ITEM, "FmRadio: ${fmRadioId.value} not associated with Product: ${legacyProduct.id.value}")
        }
        getPreset(unpacked.id, "FM")?.let {
            return Request.Success(object : FmRadioStation {
                override val id: FmRadioId = fmRadioId
                override val title: String = it.name
            })
        }
        return Request.Failure(Radio.Failure.UNKNOWN_ITEM, "Legacy Fm Radio not found: ${fmRadioId.value}")
    }

    override fun scanUp() {
        // If another device is connected, the helper returns null and neither command is sent.
        getConnectionManager()?.apply {
            // Any seek in progress is aborted before the new upward seek starts.
            tunerAbortSeekCommand()
            tunerSeekUpCommand()
        }
    }

    override fun scanDown() {
        getConnectionManager()?.apply {
            tunerAbortSeekCommand()
            tunerSeekDownCommand()
        }
    }

    override fun stepUp() {
        // Stepping has no effect on this device.
        NO_OP
    }

    override fun stepDown() {
        NO_OP
    }

    override fun dabScan() {
        // Unlike the seek methods, this does not check whether this device is the connected one.
        legacyProduct.connectionManager.startDABScan()
    }

    override suspend fun get(dabRadioId: DabRadioId): Request<DabRadioStation, Radio.Failure> {
        val unpacked = NaimIdentifyBodger.unpack(dabRadioId)
        if (unpacked.productId != legacyProduct.id) {
            return Request.Failure(Radio.Failure.UNKNOWN_ITEM, "DabRadio: ${dabRadioId.value} not associated with Product: ${legacyProduct.id.value}")
        }

        getPreset(unpacked.id, "DAB")?.let {
            return Request.Success(object : DabRadioStation {
                override val id: DabRadioId = dabRadioId
                override val title: String = it.name
            })
        }
        return Request.Failure(Radio.Failure.UNKNOWN_ITEM, "Legacy Dab Radio not found: ${dabRadioId?.value}")
    }

    private fun getPreset(name: String, type: String): Preset? {
        // Returns null when the device has no preset list or no preset matches. If several presets
        // match, the first one in the list is used.
        return legacyProduct.presets?.firstOrNull { it.name == name && it.type == type }
    }


    // Only usable while this device is the one currently connected
    private fun getConnectionManager(): UnitiConnectionManager? {
        val cMan = DeviceManager.getConnectionManager()
        // Devices are matched by UDN, not by product id.
        if (cMan.connectedDeviceUDN == legacyProduct.udn) {
            return cMan
        }
        return null
    }

}
