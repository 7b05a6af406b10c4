/*
 * Models an automation state that Moshi reads from JSON, mapping the connectionType, pairingState
 * and children keys to Kotlin properties and using declared defaults for missing keys. Instances
 * are immutable. Live changes go through copyWithSSE, which takes a flat map of string event
 * parameters and returns a copy in which only keys that are present and parse correctly replace
 * fields.
 */
package com.ralbenor.leolib.data.model.automation

import com.ralbenor.leolib.data.adapters.AutomationTypeAdapter
import com.ralbenor.leolib.data.adapters.PreampTypeAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.AutomationType
import com.ralbenor.leolib.data.model.enums.PreampType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Automation(
    val enabled: Boolean = false,
    @Json(name = "connectionType") val automationType: AutomationType = AutomationType.None,
    val preampInput: Int = 2,
    val preampStandby: Boolean = false,
    val modulated: Boolean = false,
    val preampType: PreampType = PreampType.Classic,
    @Json(name = "pairingState") val isPairing: Boolean = false,
    @Json(name = "children") val pairedPreamps: List<ChildRoot> = emptyList(),
) : Root(),
    SSEUpdatable<Automation> {
    /**
     * A field keeps its current value when its key is absent or its text fails to parse. For
     * example, preampInput="abc" leaves preampInput unchanged, while preampInput="3" sets it to 3.
     * Enum keys are parsed as Int indexes and handed to the companion adapters. pairedPreamps is
     * never changed here. copy() rebuilds only the constructor properties.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Automation {
        return copy(
            enabled = parameters["enabled"]?.coerceToBoolean() ?: enabled,
            automationType = parameters["connectionType"]
                ?.toIntOrNull()
                ?.let { index -> connectionTypeAdapter.fromJson(index) } ?: automationType,
            preampInput = parameters["preampInput"]?.toIntOrNull() ?: preampInput,
            preampStandby = parameters["preampStandby"]?.coerceToBoolean() ?: preampStandby,
            modulated = parameters["modulated"]?.coerceToBoolean() ?: modulated,
            preampType = parameters["preampType"]
                ?.toIntOrNull()
                ?.let { index -> preampTypeAdapter.fromJson(index) } ?: preampType,
            isPairing = parameters["pairingState"]?.coerceToBoolean() ?: isPairing,
        )
    }

    companion object {
        /**
         * Each adapter is built lazily on first use and shared by every Automation, so an SSE
         * update does not create a new adapter on each call.
         */
        private val connectionTypeAdapter by lazy { AutomationTypeAdapter() }
        private val preampTypeAdapter by lazy { PreampTypeAdapter() }
    }
}
