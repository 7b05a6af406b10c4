/*
 * Maps a product's audio output between one AudioOutputs value and the separate digital and
 * analogue settings objects that NaimProducts returns for a product id. Writes switch one side on
 * and the other off, and reads let an enabled digital side take priority over analogue. A missing
 * settings object is never an error: writes to it are skipped and reads fall back to Digital with
 * the Native format.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.audiooutput.AudioOutputs
import com.prirador.domain.entities.audiooutput.SPDIFFormat
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AudioOutputUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class AudioOutputUseCasesImpl(private val productComponents: NaimProducts) : AudioOutputUseCases {

    /**
     * Turns digital on before analogue off, and skips either step if the device lacks that
     * settings object.
     */
    override fun enableDigitalOutput(productId: ProductId) {
        productComponents.getDigitalOutputSettingsForDevice(productId)?.enable()
        productComponents.getAnalogueOutputSettingsForDevice(productId)?.disable()
    }

    override fun setOutputs(productId: ProductId, outputs: AudioOutputs) {
        when (outputs) {
            is AudioOutputs.Digital -> {
                productComponents.getDigitalOutputSettingsForDevice(productId)?.let {
                    it.format = outputs.format
                }
            }
            is AudioOutputs.Analogue -> {
                // Analogue is enabled and given its connections first, then digital is disabled so
                // that reads report Analogue.
                productComponents.getAnalogueOutputSettingsForDevice(productId)?.let {
                    it.enable()
                    it.setConnectionsEnabled(outputs.connections)
                }
                productComponents.getDigitalOutputSettingsForDevice(productId)?.let {
                    it.disable()
                }
            }
        }
    }

    /**
     * For example, digital present but disabled with analogue connections C gives Analogue(C), and
     * neither present gives Digital(Native).
     */
    override fun outputs(productId: ProductId): AudioOutputs {
        val digital = productComponents.getDigitalOutputSettingsForDevice(productId)
        return if (digital != null && digital.enabled) {
            AudioOutputs.Digital(digital.format)
        } else {
            val analogue = productComponents.getAnalogueOutputSettingsForDevice(productId)
            if (analogue != null) {
                AudioOutputs.Analogue(analogue.connectionsEnabled)
            } else {
                // No output settings available: report native digital output
                AudioOutputs.Digital(SPDIFFormat.Native)
            }
        }
    }

    /**
     * With no digital settings this yields a fixed Digital(Native) flow, even when analogue
     * settings exist.
     */
    override fun observableOutputs(productId: ProductId): Flow<AudioOutputs> {
        val digital = productComponents.getDigitalOutputSettingsForDevice(productId)
            ?: return MutableStateFlow(AudioOutputs.Digital(SPDIFFormat.Native))
        val analogue = productComponents.getAnalogueOutputSettingsForDevice(productId)
        return if (analogue != null) {
            // Emits again whenever any of the three flows changes, once each has produced a value.
            combine(
                digital.observableEnabled,
                digital.observableFormat,
                analogue.observableConnectionsEnabled
            ) { digitalEnabled, digitalFormat, analogueConnections ->
                if (digitalEnabled) AudioOutputs.Digital(digitalFormat) else AudioOutputs.Analogue(analogueConnections)
            }
        } else {
            // Without analogue settings, a disabled digital side is reported as Native rather than
            // its stored format.
            combine(digital.observableEnabled, digital.observableFormat) { digitalEnabled, digitalFormat ->
                AudioOutputs.Digital(if (digitalEnabled) digitalFormat else SPDIFFormat.Native)
            }
        }
    }
}
