package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.audiooutput.SPDIFFormat
import com.ralbenor.leo.LeoDigitalOutput
import com.ralbenor.naimproduct.model.DigitalOutputSettings
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Mirrors a LeoDigitalOutput into flows. Setters update the flow first and reread the device only
 * on error.
 */
class LeoDigitalOutputSettings(private val digitalOutput: LeoDigitalOutput) : DigitalOutputSettings
{
    private val observableEnabled = MutableStateFlow(digitalOutput.isEnabled())
    private val observableFormat = MutableStateFlow(format())

    init {
        digitalOutput.observe { o, e ->  if (e == null) update() }
        // Refreshes after loading whether or not it succeeded.
        digitalOutput.ensureComplete { success, _ ->  update() }
    }

    override fun getEnabled(): Boolean {
        return getObservableEnabled().value
    }

    override fun getObservableEnabled(): MutableStateFlow<Boolean> {
        return observableEnabled
    }

    override fun enable() {
        // Only a false-to-true change is sent to the device.
        if (!getObservableEnabled().value){
            getObservableEnabled().value = true

            digitalOutput.setEnabled(true, onComplete = { success, error ->
                if (error != null)  getObservableEnabled().value = digitalOutput.isEnabled()
            })

        }
    }

    override fun disable() {
        getObservableEnabled().value = false
    }

    override fun getFormat(): SPDIFFormat {
        return getObservableFormat().value
    }

    override fun getObservableFormat(): MutableStateFlow<SPDIFFormat> {
        return observableFormat
    }

    override fun setFormat(format: SPDIFFormat) {
        // An unchanged format sends nothing.
        if (getObservableFormat().value != format) {
            getObservableFormat().value = format

            // Device DSD mode maps to SPDIFFormat.PCM, matching format(). PCM therefore sends true
            // and Native sends false.
            val dsd : Boolean = format == SPDIFFormat.PCM
            digitalOutput.enableDsdMode(dsd, onComplete = { success, error ->
                if (error != null) getObservableFormat().value = format()
            })
        }
    }

    private fun update() {
        getObservableEnabled().value = digitalOutput.isEnabled()
        getObservableFormat().value = format()
    }

    private fun format(): SPDIFFormat
    {

        return  if(digitalOutput.isDsdMode()) {
            SPDIFFormat.PCM //If DSD is in PCM Mode Set to PCM in the Interface.
        }else {
            SPDIFFormat.Native; //if DSD is in Native then set interface to Native.
        }
    }
}
