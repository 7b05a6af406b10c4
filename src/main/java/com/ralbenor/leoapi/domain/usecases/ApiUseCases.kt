/*
 * Single suspending lookup that returns Api data for one address, wrapped in a Response.
 */
package com.ralbenor.leoapi.domain.usecases

import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.Api
import com.ralbenor.types.IpAddress

interface ApiUseCases {
    suspend fun get(ipAddress: IpAddress): Response<Api>
}
