/*
 * Fetches the Leo power entity at an IP address through leoApi.power and returns its Response as
 * it is.
 */
package com.ralbenor.nstream.provisioning

import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.power.Power
import com.ralbenor.types.IpAddress

suspend fun attemptToCreateLeoPowerJob(leoApi: LeoApi, ipAddress: IpAddress): Response<Power> = leoApi.power.get(ipAddress)
