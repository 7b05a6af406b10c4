/*
 * Reads power data for an address as a Response, and offers four suspending setters that each
 * return an Acknowledgement. Unlike get, none of the setters takes an IpAddress parameter.
 */
package com.ralbenor.leoapi.domain.usecases

import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.power.Power
import com.ralbenor.leoapi.domain.entities.power.PowerMode
import com.ralbenor.leoapi.domain.entities.power.PowerState
import com.ralbenor.types.IpAddress
import java.time.Duration

interface PowerUseCases {
    suspend fun get(ipAddress: IpAddress): Response<Power>

    suspend fun setPowerState(state: PowerState): Acknowledgement

    suspend fun setPowerMode(mode: PowerMode): Acknowledgement
    /**
     * Power reports standby as whole minutes in an Int, whereas this setter takes a
     * java.time.Duration.
     */
    suspend fun setStandbyTimer(duration: Duration): Acknowledgement
    suspend fun setServerMode(enable: Boolean): Acknowledgement
}
