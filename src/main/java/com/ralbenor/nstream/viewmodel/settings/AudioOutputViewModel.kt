/*
 * Exposes one product's audio output setting to the UI as LiveData and writes changes back through
 * AudioOutputUseCases. The use cases' observable outputs for productId become audioOutputs, and
 * every Boolean flag is mapped from it, so flags show what the use cases report, not what a setter
 * last sent. Each setter sends a whole AudioOutputs value, Analogue with a connection set or
 * Digital with a format.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.prirador.domain.entities.audiooutput.AudioOutputs
import com.prirador.domain.entities.audiooutput.SPDIFFormat
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AudioOutputUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AudioOutputViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Koin resolves this lazily, but it must stay above audioOutputs because property initializers
     * run top to bottom and audioOutputs reads it.
     */
    private val audioOutputUseCases: AudioOutputUseCases by inject()

    /**
     * The flags below must stay after this line, since they call switchMap on it while the object
     * is being built.
     */
    val audioOutputs = audioOutputUseCases.observableOutputs(productId).asLiveData()

    val xlrConnectionEnabled = connectionsEnabled(setOf(AnalogueConnection.XLR))
    val rcaConnectionEnabled = connectionsEnabled(setOf(AnalogueConnection.RCA))
    val dinConnectionEnabled = connectionsEnabled(setOf(AnalogueConnection.DIN))
    /**
     * Sets are compared exactly, so for Analogue({DIN, RCA}) only this flag is true, while the DIN
     * and RCA flags are false.
     */
    val dinRcaConnectionEnabled = connectionsEnabled(setOf(AnalogueConnection.DIN, AnalogueConnection.RCA))
    val xlrRcaConnectionEnabled = connectionsEnabled(setOf(AnalogueConnection.XLR, AnalogueConnection.RCA))

    /**
     * True for any Digital value, whatever its format.
     */
    val digitalOutputEnabled = audioOutputs.switchMap { liveData { emit(it is AudioOutputs.Digital) } }

    val pcmFormatEnabled = audioOutputs.switchMap { liveData { emit(isOutputFormatEnabled(it, SPDIFFormat.PCM)) } }
    val nativeFormatEnabled = audioOutputs.switchMap { liveData { emit(isOutputFormatEnabled(it, SPDIFFormat.Native)) } }

    private fun setConnectionsEnabled(connections: Set<AnalogueConnection>) {
        audioOutputUseCases.setOutputs(productId, AudioOutputs.Analogue(connections))
    }

    private fun connectionsEnabled(connections: Set<AnalogueConnection>): LiveData<Boolean> {
        return audioOutputs.switchMap { liveData { emit((it is AudioOutputs.Analogue) && (it.connections == connections)) } }
    }

    fun setXlrConnectionEnabled() {
        setConnectionsEnabled(setOf(AnalogueConnection.XLR))
    }

    fun setRcaConnectionEnabled() {
        setConnectionsEnabled(setOf(AnalogueConnection.RCA))
    }

    fun setDinConnectionEnabled() {
        setConnectionsEnabled(setOf(AnalogueConnection.DIN))
    }

    fun setDinRcaConnectionEnabled() {
        setConnectionsEnabled(setOf(AnalogueConnection.DIN, AnalogueConnection.RCA))
    }

    fun setXlrRcaConnectionEnabled() {
        setConnectionsEnabled(setOf(AnalogueConnection.XLR, AnalogueConnection.RCA))
    }

    fun enableDigitalOutput() {
        audioOutputUseCases.enableDigitalOutput(productId)
    }

    private fun isOutputFormatEnabled(outputs: AudioOutputs, format: SPDIFFormat): Boolean {
        // False for every Analogue value, so both format flags are false while analogue output is
        // selected.
        return (outputs is AudioOutputs.Digital) && (outputs.format == format)
    }

    fun setPCMFormatEnabled() {
        audioOutputUseCases.setOutputs(productId, AudioOutputs.Digital(SPDIFFormat.PCM))
    }

    fun setNativeFormatEnabled() {
        audioOutputUseCases.setOutputs(productId, AudioOutputs.Digital(SPDIFFormat.Native))
    }

    /**
     * create ignores modelClass and always builds an AudioOutputViewModel, so use this factory
     * only to request that class.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AudioOutputViewModel(productId) as T
        }
    }
}
