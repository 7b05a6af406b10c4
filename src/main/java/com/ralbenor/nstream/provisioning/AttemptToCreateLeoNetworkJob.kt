/*
 * Fetches the Leo network entity at an IP address through leoApi.network and returns its Response
 * as it is.
 */
package com.ralbenor.nstream.provisioning

import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.network.Network
import com.ralbenor.types.IpAddress

suspend fun attemptToCreateLeoNetworkJob(leoApi: LeoApi, ipAddress: IpAddress): Response<Network> = leoApi.network.get(ipAddress)
