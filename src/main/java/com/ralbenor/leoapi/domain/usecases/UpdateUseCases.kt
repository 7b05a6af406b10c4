/*
 * Single suspending lookup that returns Update data for one address, wrapped in a Response.
 */
package com.ralbenor.leoapi.domain.usecases

import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.update.Update
import com.ralbenor.types.IpAddress

interface UpdateUseCases {
    suspend fun get(ipAddress: IpAddress): Response<Update>
}
