/*
 * Declares Retrofit calls for storage devices: listing them, fetching one by ussi, setting a
 * device's usage, and GET commands that import from, initialise, own or partition a device. The
 * ussi is inserted unencoded, and each command appends a fixed cmd query to it.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.devices.Device
import com.ralbenor.leolib.data.model.devices.Devices
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DevicesAPI {

    @GET(DEVICES)
    suspend fun details(): Response<Devices>

    @GET("{ussi}")
    suspend fun deviceDetails(@Path("ussi", encoded = true) deviceUssi: String): Response<Device>

    @GET("{ussi}$COMMAND_IMPORT")
    suspend fun import(
        @Path("ussi", encoded = true) deviceUssi: String
    ): Response<Unit>

    /**
     * format and usage are always sent, while label and alias are dropped when null. For example:
     * "<ussi>?cmd=initialise&format=1&usage=2".
     */
    @GET("{ussi}$COMMAND_INITIALISE")
    suspend fun initialise(
        @Path("ussi", encoded = true) ussi: String,
        @Query("format") format: Int,
        @Query("usage") usage: Int,
        @Query("label") label: String? = null,
        @Query("alias") alias: String? = null
    ): Response<Unit>

    @GET("{ussi}$COMMAND_OWN")
    suspend fun own(@Path("ussi", encoded = true) deviceUssi: String): Response<Unit>

    @GET("{ussi}$COMMAND_PARTITION")
    suspend fun partition(
        @Path("ussi", encoded = true) deviceUssi: String
    ): Response<Unit>

    /**
     * Carries no cmd; usage is the only query on the bare ussi.
     */
    @GET("{ussi}")
    suspend fun usage(
        @Path("ussi", encoded = true) ussi: String,
        @Query("usage") usage: Int
    ): Response<Unit>

    companion object {
        const val DEVICES = "devices"

        private const val COMMAND_IMPORT = "?cmd=import"
        private const val COMMAND_INITIALISE = "?cmd=initialise"
        private const val COMMAND_OWN = "?cmd=own"
        private const val COMMAND_PARTITION = "?cmd=partition"
    }
}
