/*
 * Declares Retrofit calls for the device system resource. The calls read its details, date-time
 * and usage, set the first-time-setup flag with a bodiless PUT, and send the reboot, keep-awake
 * and reset commands. Each command is a GET whose "?cmd=..." string is appended to "system".
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.system.DateTime
import com.ralbenor.leolib.data.model.system.LeoSystem
import com.ralbenor.leolib.data.model.system.Usage
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

interface SystemAPI {

    companion object {
        const val SYSTEM = "system"
        const val SYSTEM_USAGE = "system/usage"

        /**
         * Built as a sub-path of "system", so it resolves to "system/datetime" next to the usage
         * path.
         */
        private const val DATE_TIME = "system/datetime"
        private const val COMMAND_REBOOT = "?cmd=reboot"
        /**
         * The keep-awake method sends the command "kick".
         */
        private const val COMMAND_KEEP_AWAKE = "?cmd=kick"
        private const val COMMAND_RESET = "?cmd=reset"
    }

    @GET(SYSTEM)
    suspend fun details(): Response<LeoSystem>

    @GET(DATE_TIME)
    suspend fun dateTime(): Response<DateTime>

    @GET(SYSTEM_USAGE)
    suspend fun usageDetails(): Response<Usage>

    @PUT(SYSTEM)
    suspend fun updateFirstTimeSetupComplete(@Query("firstTimeSetupComplete") complete: Boolean): Response<Unit>

    @GET(SYSTEM + COMMAND_REBOOT)
    suspend fun reboot(): Response<Unit>

    @GET(SYSTEM + COMMAND_KEEP_AWAKE)
    suspend fun keepAwake(): Response<Unit>

    /**
     * Resolves to "system?cmd=reset&what=<value>". The header value is set exactly as passed, so
     * the caller supplies the whole Authorization string.
     */
    @GET(SYSTEM + COMMAND_RESET)
    suspend fun reset(@Query("what") what: String, @Header("Authorization") authToken: String): Response<Unit>

}
