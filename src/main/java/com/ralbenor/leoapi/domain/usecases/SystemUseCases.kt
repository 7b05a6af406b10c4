/*
 * Reads subsystem data and sends reboot and keep-awake commands for one address. Every call
 * suspends except setFirstTimeSetupComplete.
 */
package com.ralbenor.leoapi.domain.usecases

import com.ralbenor.leoapi.domain.Acknowledgement
import com.ralbenor.leoapi.domain.PendingResponse
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.types.IpAddress

interface SystemUseCases {
    suspend fun get(ipAddress: IpAddress): Response<SubSystems>
    suspend fun reboot(ipAddress: IpAddress): Acknowledgement
    suspend fun keepAwake(ipAddress: IpAddress): Acknowledgement

    /**
     * Not a suspend function, so it can be called outside a coroutine. It returns a
     * PendingResponse rather than a Response.
     */
    fun setFirstTimeSetupComplete(ipAddress: IpAddress, isComplete: Boolean): PendingResponse<SubSystems>
}
