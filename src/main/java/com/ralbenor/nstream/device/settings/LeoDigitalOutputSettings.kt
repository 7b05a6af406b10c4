/*
 * Mirrors a Leo digital output's enabled flag and S/PDIF format as state flows. Both are seeded at
 * construction and refreshed from the device on change notifications and on load completion.
 * Enabling and format changes update the flow first, and the device is re-read only when the call
 * reports an error.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.audiooutput.SPDIFFormat
import com.ralbenor.leo.LeoDigitalOutput
import com.ralbenor.naimproduct.model.DigitalOutputSettings
import kotlinx.coroutines.flow.MutableStateFlow

class LeoDigitalOutputSettings(private val digitalOutput: LeoDigitalOutput) : DigitalOutputSettings
{
    override val observableEnabled = MutableStateFlow(digitalOutput.isEnabled())
    override val observableFormat = MutableStateFlow(format())

    init {
        digitalOutput.observe { o, e ->  if (e == null) update() }
        digitalOutput.ensureComplete { success, _ ->  update() }
    }

    override val enabled: Boolean get() = observableEnabled.value


    override fun enable() {
        if (!observableEnabled.value){
            observableEnabled.value = true

            digitalOutput.setEnabled(true, { success, error ->
                if (error != null)  observableEnabled.value = digitalOutput.isEnabled()
            })

        }
    }

    override fun disable() {
        observableEnabled.value = false
    }



    override var format: SPDIFFormat
        get() = observableFormat.value
        set(format) {
        if (observableFormat.value != format) {
            observableFormat.value = format

            // The device stores a DSD-mode flag rather than a format, so choosing PCM sends true
            // and Native sends false. format() applies the reverse mapping.
            val dsd : Boolean = format == SPDIFFormat.PCM
            digitalOutput.enableDsdMode(dsd, { success, error ->
                if (error != null) observableFormat.value = format()
            })
        }
    }

    private fun update() {
        observableEnabled.value = digitalOutput.isEnabled()
        observableFormat.value = format()
    }

    private fun format(): SPDIFFormat
    {

        // This reads the device flag on each call, so it also serves to roll back the flow after a
        // failed enableDsdMode.
        return  if(digitalOutput.isDsdMode()) {
            SPDIFFormat.PCM //If DSD is in PCM Mode Set to PCM in the Interface.
        }else {
            SPDIFFormat.Native; //if DSD is in Native then set interface to Native.
        }
    }
}
