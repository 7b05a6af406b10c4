/*
 * Declares system automation: state arrives through a single flow, and the commands change the
 * input, automation type, preamp type, pairing and RC5 modulation, each returning nothing.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampType
import kotlinx.coroutines.flow.Flow

/**
 * Every action suspends.
 */
interface SystemAutomation {
    val automationState: Flow<AutomationState>

    suspend fun refresh()

    suspend fun setInput(input: Int)

    suspend fun setAutomationType(type: AutomationType)

    suspend fun setPreampType(type: PreampType)

    suspend fun togglePairing(toggle: Boolean)

    suspend fun toggleRC5Modulation(useModulation: Boolean)

    suspend fun unpair()

    /**
     * Like refresh, this returns nothing, so any fetched data can surface only through
     * automationState.
     */
    suspend fun fetchChildDetails()
}
