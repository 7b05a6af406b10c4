/*
 * Adapts the headphones Bluetooth API to the domain MimiTestUseCases interface. State flows pass
 * through with null readings filtered out, and the getter flows are unwrapped from
 * status-and-value pairs into bare values. The suspend setters and reset turn the headphones' call
 * result into a domain HeadphonesStatus through one shared mapping function. The client
 * credentials given at construction are used only when starting the core.
 */
package com.ralbenor.focal.model.implementations.usescases

import android.util.Base64
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.Status
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.usecases.MimiTestUseCases
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class MimiTestUseCasesImpl(
    private val bluetoothHeadphones: BluetoothHeadphones,
    private val clientId: String,
    private val clientSecret: String) : MimiTestUseCases {

    override val isMimiAvailable: Flow<Boolean> = bluetoothHeadphones.isMimiAvailable
    /**
     * Nulls are dropped, so collectors only see values once the headphones have reported one.
     */
    override val isMimiSessionEnable: Flow<Boolean> = bluetoothHeadphones.isMimiSessionEnable.filterNotNull()
    override val intensityMimi: Flow<Double> = bluetoothHeadphones.intensityMimi.filterNotNull()
    override val presetPayloadMimi: Flow<String> = bluetoothHeadphones.presetPayloadMimi.filterNotNull()
    /**
     * The headphones getter runs once, when this object is built, and every collector of the
     * wrapper re-collects that same upstream flow.
     */
    override val isMimiEnable: Flow<Boolean> = MimiEnableFlow(bluetoothHeadphones.getMimiEnable())
    override val getPresetPayloadMimi: Flow<String> = PresetPayloadFlow(bluetoothHeadphones.getMimiPresetPayload())
    override val getMimiIntensity: Flow<Double> = MimiIntensityFlow(bluetoothHeadphones.getMimiIntensity())

    override suspend fun setMimiPresetPayload(presetPayload: String): HeadphonesStatus {
        // getOrNull yields null when the call failed, and getHeadphonesStatus maps that null to
        // NOT_STATUS.
        return getHeadphonesStatus(bluetoothHeadphones.setMimiPresetPayload(presetPayload).getOrNull())
    }

    override suspend fun setMimiEnable(isEnable: Boolean): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.setMimiEnable(isEnable).getOrNull())
    }

    override suspend fun setMimiIntensity(intensity: Double): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.setMimiIntensity(intensity).getOrNull())
    }

    override suspend fun startMimiCore() {
        // Unlike the other commands, this one gives the caller no status.
        bluetoothHeadphones.startMimiCore(clientId, clientSecret)
    }

    override suspend fun resetMimi(): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.resetMimi().getOrNull())
    }

    override fun isMimiPresetPayloadEmpty(presetPayload: String): Boolean {
        Timber.i("presetPayload $presetPayload")
        // Base64.decode throws IllegalArgumentException on malformed input, so a bad payload
        // surfaces as an exception here rather than as false.
        val hexPresetPayload: ByteArray = presetPayload.decodeHex()
        // Returns false at the first nonzero byte. For example, a payload that decodes to three
        // zero bytes returns true, while zero, five, zero returns false at the second byte.
        for (byte in hexPresetPayload) {
            if (byte != 0.toByte()) {
                return false
            }
        }
        return true
    }

    override fun resetMimiTest() {
        bluetoothHeadphones.resetMimiTest()
    }

    private fun String.decodeHex(): ByteArray {
        return Base64.decode(this, Base64.DEFAULT)
    }

    /**
     * Maps the headphones status to the domain status; a missing status maps to NOT_STATUS.
     */
    private fun getHeadphonesStatus(status: Status?): HeadphonesStatus {
        // A null status, or any value not listed, falls to the else branch.
        return when (status) {
            Status.NOT_STATUS -> HeadphonesStatus.NOT_STATUS
            Status.SUCCESS -> HeadphonesStatus.SUCCESS
            Status.NOT_SUPPORTED -> HeadphonesStatus.NOT_SUPPORTED
            Status.NOT_AUTHENTICATED -> HeadphonesStatus.NOT_AUTHENTICATED
            Status.INSUFFICIENT_RESOURCES -> HeadphonesStatus.INSUFFICIENT_RESOURCES
            Status.AUTHENTICATING -> HeadphonesStatus.AUTHENTICATING
            Status.INVALID_PARAMETER -> HeadphonesStatus.INVALID_PARAMETER
            Status.INCORRECT_STATE -> HeadphonesStatus.INCORRECT_STATE
            Status.IN_PROGRESS -> HeadphonesStatus.IN_PROGRESS
            else -> HeadphonesStatus.NOT_STATUS
        }
    }

    private class MimiEnableFlow(
        private val upstream: Flow<Pair<Status, Boolean>>
    ) : Flow<Boolean> {
        /**
         * The status half of each pair is discarded, so a value is emitted even when its status is
         * not SUCCESS.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect {
                collector.emit(it.second)
            }
        }
    }

    private class PresetPayloadFlow(
        private val upstream: Flow<Pair<Status, String>>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            // Same unwrapping as MimiEnableFlow, for the preset payload string.
            upstream.collect{
                collector.emit(it.second)
            }
        }
    }

    private class MimiIntensityFlow(
        private val upstream: Flow<Pair<Status, Double>>
    ) : Flow<Double> {
        override suspend fun collect(collector: FlowCollector<Double>) {
            // Same unwrapping as MimiEnableFlow, for the intensity value.
            upstream.collect{
                collector.emit(it.second)
            }
        }
    }
}
