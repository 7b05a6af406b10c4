/*
 * Mirrors a Leo analogue output's enabled flag and connection bit mask as state flows. Both flows
 * are seeded from the device and refreshed by update() on device changes and when loading
 * finishes. Writes are optimistic: the flow takes the requested value first and the device call
 * follows. The flow is re-read from the device only if that call reports an error. Conversions
 * between the device's integer mask and a set of AnalogueConnection values go through the private
 * bit-flag enum.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.ralbenor.leo.LeoAnalogueOutput
import com.ralbenor.naimproduct.model.AnalogueOutputSettings
import kotlinx.coroutines.flow.MutableStateFlow

class LeoAnalogueOutputSettings(private val analogueOutput: LeoAnalogueOutput) : AnalogueOutputSettings{
    private val observableEnabled = MutableStateFlow(analogueOutput.isEnabled())
    override val observableConnectionsEnabled = MutableStateFlow(analogueOutputsForConnections(analogueOutput.getConnectionsEnabled()))

    init {
        // Observer callbacks carrying an error are ignored. ensureComplete, however, refreshes
        // whatever its result, so the flows are re-read once loading ends.
        analogueOutput.observe { o, e ->  if (e == null) update() }
        analogueOutput.ensureComplete { success, _ ->  update() }
    }

    override fun getObservableEnabled(): MutableStateFlow<Boolean> {
        return observableEnabled
    }

    override fun enable() {
        // Skipping when the flag is already true avoids a redundant device write. The flow is set
        // before the call so observers see the change immediately.
        if (!getObservableEnabled().value){
            getObservableEnabled().value = true

            analogueOutput.setEnabled(true, { success, error ->
                if (error != null) getObservableEnabled().value = analogueOutput.isEnabled()
            })
        }
    }

    override fun disable() {
        getObservableEnabled().value = false
    }

    override val connectionsEnabled: Set<AnalogueConnection> get() = observableConnectionsEnabled.value


    override fun setConnectionsEnabled(connections: Set<AnalogueConnection>): Boolean {
        if (observableConnectionsEnabled.value != connections) {
            observableConnectionsEnabled.value = connections
            // An empty set is never sent. The flow, set just above, is put back to the device's
            // current connections and false is returned; for example, asking for {} while RCA is
            // on leaves {RCA}.
            if (!connections.isEmpty()) {
                analogueOutput.setConnectionsEnabled(connectionsForAnalogueOutputs(connections), { success, error ->
                    if (error != null) observableConnectionsEnabled.value = analogueOutputsForConnections(analogueOutput.getConnectionsEnabled())
                })
            } else {
                observableConnectionsEnabled.value = analogueOutputsForConnections(analogueOutput.getConnectionsEnabled())
            }
        }

        return !connections.isEmpty()
    }

    private fun update()
    {
        getObservableEnabled().value = analogueOutput.isEnabled()
        observableConnectionsEnabled.value = analogueOutputsForConnections(analogueOutput.getConnectionsEnabled())
    }

    /**
     * For a mask of 0x06, the RCA (0x02) and DIN (0x04) bits are set, giving {RCA, DIN}. Bits with
     * no matching enum entry are dropped.
     */
    private fun analogueOutputsForConnections(connections: Int): Set<AnalogueConnection> {
        val outputs = mutableSetOf<AnalogueConnection>()

        if (connections and LeoAnalogueConnection.RCA.value != 0) {
            outputs.add(AnalogueConnection.RCA)
        }

        if (connections and LeoAnalogueConnection.DIN.value != 0) {
            outputs.add(AnalogueConnection.DIN)
        }

        if (connections and LeoAnalogueConnection.XLR.value != 0) {
            outputs.add(AnalogueConnection.XLR)
        }

        return outputs
    }

    /**
     * This is the inverse of the conversion above: {RCA, XLR} gives 0x02 or 0x40 = 0x42.
     */
    private fun connectionsForAnalogueOutputs(analogueOutputs: Set<AnalogueConnection>): Int {
        var connections = 0

        if (analogueOutputs.contains(AnalogueConnection.RCA)) {
            connections = connections or LeoAnalogueConnection.RCA.value
        }

        if (analogueOutputs.contains(AnalogueConnection.DIN)) {
            connections = connections or  LeoAnalogueConnection.DIN.value
        }

        if (analogueOutputs.contains(AnalogueConnection.XLR)) {
            connections = connections or LeoAnalogueConnection.XLR.value
        }

        return connections
    }

    // Bit flags used by the device for each analogue connection.
    private enum class LeoAnalogueConnection(val value: Int) {
        RCA(0x02),
        DIN(0x04),
        XLR(0x40)
    }
}
