package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.adapters.PowerModeAdapter
import com.ralbenor.leolib.data.adapters.PowerStateAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.enums.PowerMode
import com.ralbenor.leolib.data.model.enums.PowerState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Класс, описывающий состояние питания устройства
 * @param state состояние питания системы. По умолчанию [PowerState.Lona]
 * @param standbyTimeout время возврата устройства в режим ожидания
 * @param powerMode режим работы устройства
 * @param isServer `true` если включен серверный режим
 */
@JsonClass(generateAdapter = true)
data class Power(
    @Json(name = "system")
    val state: PowerState = PowerState.Lona,
    val standbyTimeout: Int = 20,
    val powerMode: PowerMode = PowerMode.Audiophile,
    @param:Json(name = "serverMode") val isServer: Boolean = false
) : Root(), SSEUpdatable<Power> {

    /**
     * A key that is missing or fails to parse leaves the current value. Keys use the JSON names
     * "system" and "serverMode", not the property names.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Power =
        copy(
            state = parameters["system"]?.let {powerStateAdapter.fromJson(it)} ?: state,
            standbyTimeout = parameters["standbyTimeout"]?.toIntOrNull() ?: standbyTimeout,
            powerMode = parameters["powerMode"]?.let { powerModeAdapter.fromJson(it.toIntOrNull()) } ?: powerMode,
            isServer = parameters["serverMode"]?.coerceToBoolean() ?: isServer
        )

    companion object {
        // Created once on first use and shared by every instance.
        private val powerStateAdapter: PowerStateAdapter by lazy { PowerStateAdapter() }
        private val powerModeAdapter: PowerModeAdapter by lazy { PowerModeAdapter() }
    }
}
