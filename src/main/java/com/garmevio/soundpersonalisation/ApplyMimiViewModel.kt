/*
 * Exposes MimiTestUseCases to the dialog. Use-case flows become LiveData, two mutable flags record
 * the user's choice, and suspend setters forward writes to the use cases.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.usecases.MimiTestUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ApplyMimiViewModel : ViewModel(), KoinComponent {

    /**
     * Koin resolves this lazily, but the properties below read it during construction, so
     * MimiTestUseCases must be registered before the ViewModel is created.
     */
    private val mimiTestUseCases: MimiTestUseCases by inject()

    private val isMimiSessionEnable = mimiTestUseCases.isMimiSessionEnable.asLiveData()
    val mimiSessionPresetPayload =
        mimiTestUseCases.getPresetPayloadMimi.asLiveData()
    /**
     * runTestAgain holds no value until it is first set, while setMimiIntensity starts at false.
     */
    val runTestAgain = MutableLiveData<Boolean>()
    val setMimiIntensity = MutableLiveData(false)

    fun isMimiSessionEnable(): LiveData<Boolean> {
        return isMimiSessionEnable
    }

    fun runTestAgain(runAgain: Boolean) {
        runTestAgain.value = runAgain
    }

    fun setMimiIntensity(setIntensity: Boolean) {
        setMimiIntensity.value = setIntensity
    }

    /**
     * Suspends, so callers need a coroutine; the dialog uses its lifecycleScope.
     */
    suspend fun setMimiEnable(isEnable: Boolean) {
        mimiTestUseCases.setMimiEnable(isEnable)
    }

    suspend fun setMimiPresetPayload(presetPayload: String) {
        mimiTestUseCases.setMimiPresetPayload(presetPayload)
    }
}
