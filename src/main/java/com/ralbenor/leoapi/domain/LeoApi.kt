package com.ralbenor.leoapi.domain

import com.android.volley.RequestQueue
import com.ralbenor.leoapi.domain.usecases.ApiUseCases
import com.ralbenor.leoapi.domain.usecases.NetworkUseCases
import com.ralbenor.leoapi.domain.usecases.PowerUseCases
import com.ralbenor.leoapi.domain.usecases.SystemUseCases
import com.ralbenor.leoapi.domain.usecases.UpdateUseCases
import com.ralbenor.leoapi.model.LeoApiImpl
import com.ralbenor.leoapi.model.network.volley.VolleyRequestStrategy
import kotlinx.coroutines.CoroutineDispatcher

/**
 * LEO API is a general definition of a scope of LEO requests.
 *
 * The entry point of the API is the [LeoApi.Factory] which produces an implementation of the api itself,
 * using an implementation. There's only one implementation at the moment [VolleyRequestStrategy],
 * which uses volley.
 *
 * Define an own implementation for RequestStrategy if you want to change the underlying
 * networking library.
 *
 *
 * The API itself is divided into groups:
 *  - The [ApiUseCases], which defines all device api calls
 *  - The [NetworkUseCases], which defines all device network calls
 *  - The [PowerUseCases], which defines all device power calls
 *  - The [SystemUseCases], which defines all device system calls
 *  - The [UpdateUseCases], which defines all device update calls
 */
interface LeoApi {

    /**
     * Basic REST API commands, see [ApiUseCases] for more information.
     */
    val api: ApiUseCases

    /**
     * Commands regarding the Devices network, see [NetworkUseCases] for more information.
     */
    val network: NetworkUseCases

    /**
     * Commands regarding the Devices power, see [PowerUseCases] for more information.
     */
    val power: PowerUseCases

    /**
     * Commands regarding the Devices system, see [SystemUseCases] for more information.
     */
    val system: SystemUseCases

    /**
     * Commands regarding the Devices update process, see [UpdateUseCases] for more information.
     */
    val update: UpdateUseCases

    class Factory {

        /**
         * Factory has no state of its own, so callers use LeoApi.Factory.create directly without
         * creating a Factory.
         */
        companion object {
            /**
             * Each call builds a new LeoApiImpl backed by a new VolleyRequestStrategy over the
             * given queue. Instances made from the same queue share that Volley queue. The
             * ioDispatcher is handed to LeoApiImpl as is.
             */
            fun create(
                requestQueue: RequestQueue,
                ioDispatcher: CoroutineDispatcher,
            ): LeoApi = LeoApiImpl(
                httpClient = VolleyRequestStrategy(queue = requestQueue),
                ioDispatcher = ioDispatcher,
            )
        }
    }
}
