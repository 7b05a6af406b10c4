/*
 * Models automation settings actions as a closed set of events, so a `when` over them can be
 * exhaustive; three carry the newly chosen value, three carry nothing.
 */
package com.ralbenor.settings.automation.presentation

import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampInput
import com.prirador.domain.entities.settings.automation.PreampType

sealed class AutomationSettingsEvent {
    data class OnAutomationTypeClicked(val newType: AutomationType) : AutomationSettingsEvent()
    data class OnPreampTypeClicked(val newType: PreampType) : AutomationSettingsEvent()
    data class OnPreampInputClicked(val newInput : PreampInput) : AutomationSettingsEvent()
    /**
     * These are singleton objects because they have no data that could differ between instances.
     */
    object OnRc5Clicked : AutomationSettingsEvent()
    object OnPairingClicked : AutomationSettingsEvent()
    object OnUnpairClicked : AutomationSettingsEvent()
}
