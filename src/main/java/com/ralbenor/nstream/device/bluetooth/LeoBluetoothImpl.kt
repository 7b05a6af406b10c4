/*
 * Forwards each Bluetooth pairing and link command to the inputs API of one Leo instance. Each
 * command runs in its own coroutine on the supplied scope, so every method returns before the
 * command is sent.
 */
package com.ralbenor.nstream.device.bluetooth

import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.Bluetooth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements [Bluetooth] for the Leo Bluetooth service.
 */
class LeoBluetoothImpl(private val instance: LeoInstance, private val modelScope: CoroutineScope) : Bluetooth {

    override fun startPairing() {
        // The caller never learns whether pairing started; any failure is handled by the scope,
        // not thrown here.
        modelScope.launch {
            val inputsApi = instance.getInputsAPI()
            inputsApi.pair()
        }
    }

    override fun stopPairing() {
        modelScope.launch {
            val inputsApi = instance.getInputsAPI()
            inputsApi.stopPairing()
        }
    }

    override fun dropConnection() {
        modelScope.launch {
            val inputsApi = instance.getInputsAPI()
            inputsApi.drop()
        }
    }

    override fun forgetDevice() {
        modelScope.launch {
            val inputsApi = instance.getInputsAPI()
            inputsApi.forget()
        }
    }
}
