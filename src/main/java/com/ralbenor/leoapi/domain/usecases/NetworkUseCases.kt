/*
 * Single suspending lookup that returns Network data for one address, wrapped in a Response.
 */
package com.ralbenor.leoapi.domain.usecases

import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.network.Network
import com.ralbenor.types.IpAddress

interface NetworkUseCases {
    suspend fun get(ipAddress: IpAddress): Response<Network>
}
