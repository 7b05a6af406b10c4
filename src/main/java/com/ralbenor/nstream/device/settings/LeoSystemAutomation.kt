/*
 * Adapts a Leo device's automation settings into one AutomationState stream and passes user
 * changes on to the device's automation API. The stream combines the automation details, the
 * inputs details and a local child flow that only fetchChildDetails fills. The wasPairing field
 * carries state from one emission to the next: it is set while pairing is seen, and it is cleared
 * when wireless pairing ends with a child, which also refreshes the outputs. The setters forward
 * calls directly, and refresh reloads the two device sources so that combine emits again.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampChild
import com.prirador.domain.entities.settings.automation.PreampInput
import com.prirador.domain.entities.settings.automation.PreampType
import com.prirador.domain.usecases.LocalizationUseCases
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.naimproduct.model.SystemAutomation
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class LeoSystemAutomation(
    val leo: Leo,
    val leoInstance: LeoInstance,
) : SystemAutomation, KoinComponent {

    /**
     * Remembers across combine emissions that a pairing session was seen, so the end of that
     * session is acted on only once.
     */
    private var wasPairing = false
    private val localizationUseCases: LocalizationUseCases by inject()
    /**
     * Starts as null so combine can emit before any fetch, and holds the fully detailed child once
     * fetchChildDetails succeeds.
     */
    private val _childDetailsFlow = MutableStateFlow<PreampChild?>(null)

    override val automationState: Flow<AutomationState> = combine(
        leoInstance.automationDetails.flow,
        leoInstance.inputsDetails.flow,
        _childDetailsFlow,
    ) { automation, inputs, currentChild ->

        if (automation.isPairing) {
            wasPairing = true
        }

        // Each preamp's input number comes from the digits in its ussi: digits "3" give input 3,
        // and no digits at all give input 1.
        val preamps = inputs.children
            .filterIsInstance<Input.Preamp>()
            .map { preamp ->
                val result = preamp.ussi.filter { it.isDigit() }

                val input = if (result.isEmpty()) 1 else result.toInt()
                // The value is zero-based (input 3 becomes 2), which is what currentInput later
                // matches against automation.preampInput.
                PreampInput(
                    ussi = preamp.ussi,
                    displayName = (preamp.alias ?: "").ifBlank {
                        localizationUseCases.getLocalizedInputName(
                            preamp.name,
                            preamp.ussi
                        ) ?: preamp.name
                    },
                    value = input - 1,
                )
            }

        // Only the first paired preamp is used. Keeping currentChild when the names match
        // preserves the firmware and serial details fetched earlier, which a name-only child would
        // lose.
        val child = if (automation.pairedPreamps.isEmpty()) {
            null
        } else {
            PreampChild(
                name = automation.pairedPreamps.first().name,
            ).let {
                // Only take incoming if it _really_ is different
                if (currentChild == null || it.name != currentChild.name) it else currentChild
            }
        }

        // The device's type is used unless it is missing or Off. Otherwise the result is Wired if
        // automation is enabled and Off if not, so type Off with enabled true gives Wired.
        val connection = AutomationType.fromLeoLib(automation.automationType)
            ?.takeIf { it != AutomationType.Off }
            ?: AutomationType.Wired.takeIf { automation.enabled } ?: AutomationType.Off

        // This fires only when a wireless pairing has just finished with a child present, and
        // resetting wasPairing stops it from repeating on later emissions.
        if (connection == AutomationType.Wireless && child != null
            && automation.isPairing.not() && wasPairing
        ) {
            wasPairing = false
            // Refresh the outputs to get a true reference to what inputs are enabled
            // We use those in the settings screen for providing feedback in connections of inputs
            leoInstance.outputsDetails.refresh()
        }

        // If no preamp value matches automation.preampInput, currentInput is an empty
        // PreampInput(). The wireless option is offered only on NSS333.
        AutomationState(
            preampType = PreampType.fromLeoLib(automation.preampType),
            preampInputs = preamps,
            rc5Modulation = automation.modulated,
            isPairing = automation.isPairing,
            currentInput = preamps.find { input -> input.value == automation.preampInput }
                ?: PreampInput(),
            automationType = connection,
            child = child,
            shouldShowWirelessOption = leo.productType == ProductType.NSS333,
        )

    }.distinctUntilChanged()

    override suspend fun setInput(input: Int) {
        leoInstance.automationAPI.changeInput(input)
    }

    override suspend fun setPreampType(type: PreampType) {
        leoInstance.automationAPI.changePreampType(type.toLeoLib().value)
    }

    override suspend fun toggleRC5Modulation(useModulation: Boolean) {
        leoInstance.automationAPI.toggleRC5Modulation(useModulation)
    }

    /**
     * NSS333 gets the full connection type, while other products only get enabled or disabled
     * depending on whether the type is Off.
     */
    override suspend fun setAutomationType(type: AutomationType) {
        val toggle = type != AutomationType.Off
        if (leo.productType == ProductType.NSS333) {
            leoInstance.automationAPI.changeConnectionType(type.toLeoLib().value)
        } else {
            leoInstance.automationAPI.toggleEnabled(toggle)
        }
    }

    override suspend fun togglePairing(toggle: Boolean) {
        if (toggle) {
            leoInstance.automationAPI.startPairing()
        } else {
            leoInstance.automationAPI.stopPairing()
        }
    }

    override suspend fun unpair() {
        leoInstance.automationAPI.unpair()
    }

    override suspend fun fetchChildDetails() {
        val response = leoInstance.automationAPI.preampDetails()
        val details = response.body()
        // On failure, null is emitted, so the state falls back to the name-only child built from
        // pairedPreamps.
        val child = if (!response.isSuccessful || details == null) {
            Timber.e("Failed to parse Child details in Wireless automation")
             null
        } else {
            PreampChild(
                name = details.name,
                firmwareVersion = details.firmwareVersion,
                serialNumber = details.serialNumber,
            )
        }
        _childDetailsFlow.emit(child)
    }

    /**
     * The child flow is not refreshed here; it changes only through fetchChildDetails.
     */
    override suspend fun refresh() {
        leoInstance.automationDetails.refresh()
        leoInstance.inputsDetails.refresh()
    }
}
