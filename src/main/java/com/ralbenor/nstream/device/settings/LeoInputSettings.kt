/*
 * Exposes the settings of a product's analogue and preamp inputs as flows of input snapshots, and
 * sends setting changes back to the product. At construction the matching inputs are indexed by
 * ussi, and each one gets a flow that starts as Pending. The completion and observe callbacks
 * rebuild a snapshot from the LeoInput and put it into that flow. Each setter looks up the input,
 * checks that it has the capability, and then suspends in leoInputCall until the product's
 * callback answers.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.RangedInt
import com.prirador.domain.entities.settings.Input
import com.ralbenor.leo.DeviceInfo
import com.ralbenor.leo.LeoInput
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.InputSettings
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.PendingData
import com.ralbenor.util.RangedIntImpl
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/**
 * isStreamer removes trim and lip sync from the snapshots and makes their setters fail without
 * calling the product.
 */
class LeoInputSettings(val leoProduct: LeoProduct, private val isStreamer: Boolean) : InputSettings {

    /**
     * Both maps have the same keys: the ussi of every input whose class type is analogue or
     * preamp.
     */
    private val inputFlows: Map<String, MutableStateFlow<PendingData<Input>>>
    private val inputs: Map<String, LeoInput>

    private data class InputImpl(
        override val enabled: Boolean,
        override val name: String,
        override val displayName: String,
        override val isFixedVolume: Boolean?,
        override val sensitivity: Int?,
        override val trim: RangedInt?,
        override val lipSync: RangedInt?,
        override val autoDim: Boolean?,
        override val isAutomationInput: Boolean?,
        override val showTrimForSelectedPreampInput: Boolean?
    ) : Input

    init {
        // Class types are compared ignoring case; if two inputs share a ussi, associate keeps the
        // flow for the later one.
        inputFlows =
            leoProduct.INPUTS.inputsList.filter { it.classType.equals("object.input.analogue", true) || it.classType.equals("object.input.preamp", true) }
                .associate {
                    it.ussi to MutableStateFlow<PendingData<Input>>(PendingData.Pending)
                }
        // associateBy likewise keeps the last input for a repeated ussi, so each key points to a
        // single LeoInput.
        inputs =
            leoProduct.INPUTS.inputsList.filter { it.classType.equals("object.input.analogue", true) || it.classType.equals("object.input.preamp", true) }
                .associateBy { it.ussi }

        // ensureComplete pushes the first snapshot once it reports true, and observe pushes later
        // changes. Errors are only logged, so a flow stays Pending until one of the two callbacks
        // supplies data.
        inputs.forEach { (_, input) ->
            input.ensureComplete { b: Boolean?, e: Throwable? ->
                if (b == true) {
                    update(input)
                }
                if (e != null) {
                    Timber.w("Update input ${input.ussi} failed: ${e.localizedMessage}")
                }
            }
            input.observe { data: LeoInput?, e: Throwable? ->
                if (data != null) {
                    update(data)
                }
                if (e != null) {
                    Timber.w("Observe input ${input.ussi} failed: ${e.localizedMessage}")
                }
            }
        }
    }

    /**
     * An id that is not the ussi of an analogue or preamp input throws NullPointerException here,
     * and in every setter below.
     */
    override fun getInput(inputId: String): Flow<PendingData<Input>> = inputFlows[inputId]!!

    override suspend fun setEnabled(inputId: String, enable: Boolean): Acknowledgement<InputSettings.Failure> =
        leoInputCall({ inputs[inputId]!!.setEnabled(enable, it) }, { "Failed to enable $inputId.  ${it.localizedMessage}" })

    override suspend fun setName(inputId: String, newName: String): Acknowledgement<InputSettings.Failure> =
        leoInputCall({ inputs[inputId]!!.setName(newName, it) }, { "Failed to name $inputId - ${it.localizedMessage}" })

    /**
     * The call is rejected before reaching the product when the input reports no trim or the
     * product is a streamer. Inside the lambda, it is the result callback, not this input. balance
     * is narrowed with toShort, which keeps the low 16 bits, so 40000 becomes -25536.
     */
    override suspend fun setTrim(inputId: String, balance: Int): Acknowledgement<InputSettings.Failure> = inputs[inputId]!!.let {
        if (it.hasTrim() && !isStreamer) {
            leoInputCall({ inputs[inputId]!!.setTrim(balance.toShort(), it) }, { "Failed to set trim $inputId - ${it.localizedMessage}" })
        } else {
            Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
        }
    }

    /**
     * Follows the same pattern as setTrim, but is gated on hasDelay, and the delay is also
     * narrowed to Short.
     */
    override suspend fun setLipSync(inputId: String, delay: Int): Acknowledgement<InputSettings.Failure> = inputs[inputId]!!.let {
        if (it.hasDelay() && !isStreamer) {
            leoInputCall({ inputs[inputId]!!.setDelay(delay.toShort(), it) }, { "Failed to set lip sync $inputId - ${it.localizedMessage}" })
        } else {
            Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
        }
    }

    override suspend fun setAutoDim(inputId: String, enable: Boolean): Acknowledgement<InputSettings.Failure> = inputs[inputId]!!.let {
        if (it.hasAutoDim()) {
            leoInputCall({ inputs[inputId]!!.setAutoDim(enable, it) }, { "Failed to set auto dim $inputId - ${it.localizedMessage}" })
        } else {
            Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
        }
    }

    override suspend fun setSensitivity(inputId: String, sensitivity: Int): Acknowledgement<InputSettings.Failure> = inputs[inputId]!!.let {
        if (it.hasSensitivity()) {
            leoInputCall({ inputs[inputId]!!.setSensitivity(sensitivity.toShort(), it) }, { "Failed to set sensitivity $inputId - ${it.localizedMessage}" })
        } else {
            Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
        }
    }

    /**
     * Fixed volume corresponds to the product's unity gain flag, and is written through
     * setUnitiGain.
     */
    override suspend fun setIsFixedVolume(inputId: String, enable: Boolean): Acknowledgement<InputSettings.Failure> = inputs[inputId]!!.let {
        if (it.hasUnityGain()) {
            leoInputCall({ inputs[inputId]!!.setUnitiGain(enable, it) }, { "Failed to set uniti gain (fixed volume) mode $inputId - ${it.localizedMessage}" })
        } else {
            Acknowledgement.Failure(InputSettings.Failure.INVALID_OPERATION_FOR_PRODUCT)
        }
    }

    /**
     * Each optional field is null when the input lacks that capability, so consumers can tell an
     * unsupported setting from a false or zero one. The ranges given are -10..10 for trim and
     * 0..50 for delay. showTrimForSelectedPreampInput is true only for the automation input on an
     * NSS333 model.
     */
    private fun update(input: LeoInput) {
        val inputImpl = InputImpl(
            !input.isDisabled,
            input.name,
            input.displayName(),
            if (input.hasUnityGain()) input.isUnityGain else null,
            if (input.hasSensitivity()) input.sensitivity.toInt() else null,
            if (input.hasTrim() && !isStreamer) RangedIntImpl(input.trim.toInt(), -10, 10) else null,
            if (input.hasDelay() && !isStreamer) RangedIntImpl(input.delay.toInt(), 0, 50) else null,
            if (input.hasAutoDim()) input.autoDim else null,
            isAutomationInput(input),
            isAutomationInput(input) && leoProduct.deviceInfo.model == DeviceInfo.Model.NSS333
        )
        // Writes from the completion and observe callbacks are serialised on inputFlows. An input
        // whose ussi has no flow is skipped by the safe call.
        synchronized(inputFlows) {
            inputFlows[input.ussi]?.value = PendingData.Resolved(inputImpl)
        }
    }

    private fun isAutomationInput(input: LeoInput): Boolean {
        if (leoProduct.AUTOMATION.isEnabled) {
            // preampInput counts from zero while the names count from one, so a preampInput of 1
            // matches an input named "Preamp 2".
            return "Preamp ${leoProduct.AUTOMATION.preampInput + 1}" == input.name
        }
        return false
    }

    // Suspends until the product reports the result of the given call.
    private suspend fun leoInputCall(leoCall: (LeoRootObject.OnResult<LeoInput?>) -> Unit, failureMessage: (e: Throwable) -> String): Acknowledgement<InputSettings.Failure> =
        suspendCoroutine { continuation ->
            leoCall(LeoRootObject.OnResult { result, e ->
                e?.let { Timber.w(failureMessage(e)) }
                // Any non-null result counts as success, and the error is logged whenever one is
                // present, even on success.
                if (result != null) {
                    continuation.resume(Acknowledgement.Success)
                } else {
                    // A null result is treated as a failure; this relies on the callback supplying
                    // an error in that case, since e!! throws if it does not.
                    continuation.resume(Acknowledgement.Failure(InputSettings.Failure.UNKNOWN, failureMessage(e!!)))
                }
            })
        }
}
