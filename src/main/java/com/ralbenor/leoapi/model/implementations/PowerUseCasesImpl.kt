/*
 * Reads a device's power settings over HTTP and turns the raw text fields into a Power value. The
 * get call asks the injected RequestStrategy for the "power" resource and decodes it with a Moshi
 * adapter for PowerEndpoint. A failure is passed through with its failure unchanged. A result has
 * each string field mapped to an enum, a nullable flag or a minute count, then wrapped in the
 * private PowerImpl.
 */
package com.ralbenor.leoapi.model.implementations

import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.power.Power
import com.ralbenor.leoapi.domain.entities.power.PowerMode
import com.ralbenor.leoapi.domain.entities.power.PowerState
import com.ralbenor.leoapi.domain.usecases.PowerUseCases
import com.ralbenor.leoapi.model.api.PowerEndpoint
import com.ralbenor.leoapi.model.network.RequestStrategy
import com.ralbenor.leoapi.model.network.getMoshi
import com.ralbenor.types.IpAddress
import java.time.Duration

internal class PowerUseCasesImpl(
    private val httpClient: RequestStrategy
) : PowerUseCases {
    override suspend fun get(ipAddress: IpAddress): Response<Power> {
        return when (val responseContent = httpClient.getRequest(ipAddress, "power", getMoshi.adapter(PowerEndpoint::class.java))) {
            is Response.Failed -> Response.Failed(responseContent.failure)
            is Response.Result -> {
                // Mapping is lenient: any powerMode other than "1" becomes LowPower and any system
                // other than "on" becomes Lona. A serverMode of "0" gives false, but a missing
                // serverMode stays null rather than false.
                with (responseContent.content) {
                    Response.Result<Power>(
                        PowerImpl(
                            powerMode = when (powerMode) {
                                "1" -> PowerMode.Audiophile
                                else -> PowerMode.LowPower
                            },
                            powerState = when (system) {
                                "on" -> PowerState.On
                                else -> PowerState.Lona
                            },
                            isServerMode = serverMode?.let { it == "1" },
                            standbyDurationMinutes = try {
                                // "30" gives 30, and a missing timeout gives 0.
                                standbyTimeout?.toInt() ?: 0
                            } catch (e: NumberFormatException) {
                                // Text that is not a whole number, such as "15.5", also falls back
                                // to 0 instead of failing the whole read.
                                0
                            }
                        )
                    )
                }
            }
        }
    }

    override suspend fun setPowerState(state: PowerState): Acknowledgement {
        // TODO: Not yet implemented
        TODO("Not yet implemented")
    }

    override suspend fun setStandbyTimer(duration: Duration): Acknowledgement {
        // TODO: Not yet implemented
        TODO("Not yet implemented")
    }

    override suspend fun setPowerMode(mode: PowerMode): Acknowledgement {
        // TODO: Not yet implemented
        TODO("Not yet implemented")
    }

    override suspend fun setServerMode(enable: Boolean): Acknowledgement {
        // TODO: Not yet implemented
        TODO("Not yet implemented")
    }

    /**
     * Immutable holder that callers see only through the Power interface.
     */
    private data class PowerImpl(
        override val powerMode: PowerMode,
        override val powerState: PowerState,
        override val isServerMode: Boolean?,
        override val standbyDurationMinutes: Int
    ) : Power
}
