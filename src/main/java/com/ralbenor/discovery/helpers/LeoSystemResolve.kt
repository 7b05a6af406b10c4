/*
 * Resolves a device at an IP address into a discovered Leo product by querying its system
 * endpoint. On failure it logs the response and returns null.
 */
package com.ralbenor.discovery.helpers

import com.android.volley.RequestQueue
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.Discovered
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.CoroutineDispatcher

class LeoSystemResolve(
    private val logger: InAppLogger,
) {

    suspend fun getDiscovered(queue: RequestQueue, ip: IpAddress, ioDispatcher: CoroutineDispatcher): Discovered.Leo? {
        // A new API client is built on each call from the given queue and dispatcher.
        val leoApi = LeoApi.Factory.create(queue, ioDispatcher).system

        return when (val response = leoApi.get(ip)) {
            is Response.Failed -> {
                logger.log("DISCOVERY", "Leo Resolve Failed: $response")
                null
            }
            is Response.Result -> {
                Discovered.Leo(
                    createIdentity(response.content),
                    ip
                )
            }
        }
    }

    /**
     * The product identity is derived only from the system's hardware serial.
     */
    private fun createIdentity(system: SubSystems): ProductId = ProductIdentity(system.hardwareSerial)
}
