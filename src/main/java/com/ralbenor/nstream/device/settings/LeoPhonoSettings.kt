/*
 * Keeps the phono input's enabled state, alias and trim in state flows and writes changes back to
 * the input. Each setter updates its flow first and restores the input's own value if the device
 * reports an error. Trim writes go out one at a time: while a write is outstanding, new values
 * only change the flow. update runs on each input notification and resends the latest value until
 * the input holds it.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.RangedInt
import com.ralbenor.leo.LeoProduct
import com.ralbenor.naimproduct.model.PhonoSettings
import com.ralbenor.util.RangedIntImpl
import kotlinx.coroutines.flow.MutableStateFlow

class LeoPhonoSettings(leoProduct: LeoProduct) : PhonoSettings {
    private val input = leoProduct.INPUTS.inputForSource("phono")

    override val isEnabled = MutableStateFlow(!input.isDisabled)
    override val alias = MutableStateFlow(input.alias)
    override val trim = MutableStateFlow(rangedTrim(input.trim))

    /**
     * True from sending a trim write until update sees the input's trim equal the flow, or until
     * the write fails.
     */
    private var settingProductTrim = false

    init {
        input.observe { _, e ->
            if (e == null) {
                update()
            }
        }

        input.ensureComplete { _, e ->
            if (e == null) {
                update()
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        return if (enabled != isEnabled.value) {
            isEnabled.value = enabled
            input.setEnabled(enabled) { _, err ->
                if (err != null) {
                    isEnabled.value = !input.isDisabled
                }
            }
        } else {}
    }

    override fun setAlias(newAlias: String) {
        if (newAlias != alias.value) {
            alias.value = newAlias
            input.setName(newAlias) { _, err ->
                if (err != null) {
                    alias.value = input.alias
                }
            }
        }
    }

    override fun setTrim(newTrim: Int) {
        // Example: with trim at 3, setTrim(5) sets the flow to 5 and sends 5; a setTrim(7) before
        // the reply only sets the flow to 7, and the next update, finding the input at 5, sends 7.
        if (newTrim != trim.value.value) {
            trim.value = rangedTrim(newTrim.toShort())
            if (!settingProductTrim) {
                // Trim is a special case.
                // This can be set while another call is outstanding.
                // In this case only the last value is set.
                setProductTrim(newTrim)
            }
        }
    }

    private fun update() {
        isEnabled.value = !input.isDisabled
        alias.value = input.alias

        if (!settingProductTrim) {
            trim.value = rangedTrim(input.trim)
        } else if (trim.value.value.toShort() != input.trim) {
            // The product doesn't hold the latest requested value yet, so send it again.
            setProductTrim(trim.value.value)
        } else {
            // value set in product
            settingProductTrim = false;
        }
    }
    private fun setProductTrim(newTrim: Int) {
        settingProductTrim = true;
        input.setTrim(newTrim.toShort()) { _, err ->
            if (err != null) {
                trim.value = rangedTrim(input.trim)
                settingProductTrim = false;
            }
        }
    }

    /**
     * Wraps a raw trim value with bounds -10 and 10.
     */
    private fun rangedTrim(trim: Short): RangedInt = RangedIntImpl(trim.toInt(), -10, 10)
}
