/*
 * Immutable snapshot of preamp automation settings; every field has a default, so
 * AutomationState() gives a Classic preamp with no inputs, automation Off and no child.
 */
package com.prirador.domain.entities.settings.automation

data class AutomationState(
    val preampType: PreampType = PreampType.Classic,
    val preampInputs: List<PreampInput> = emptyList(),
    val rc5Modulation: Boolean = false,
    val isPairing: Boolean = false,
    val currentInput: PreampInput = PreampInput(),
    val automationType: AutomationType = AutomationType.Off,
    val child: PreampChild? = null,
    val shouldShowWirelessOption: Boolean = false
)
