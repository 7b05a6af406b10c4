/*
 * Fetches the Leo SubSystems at an IP address through leoApi.system and returns its Response as it
 * is.
 */
package com.ralbenor.nstream.provisioning

import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.types.IpAddress

suspend fun attemptToCreateLeoSystemJob(leoApi: LeoApi, ipAddress: IpAddress): Response<SubSystems> = leoApi.system.get(ipAddress)
