/*
 * Maps alarm operations onto Retrofit suspend calls that each return a Response for the caller to
 * check. The list, create and sleep calls use the fixed alarms path. The details, enable and
 * delete calls instead take a ussi that becomes the whole relative path, unescaped, so one ussi
 * addresses a single alarm for GET, PUT and DELETE. In set, Retrofit leaves null hours, minutes or
 * recurrenceDays out of the query, and enabled defaults to true.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.alarm.Alarm
import com.ralbenor.leolib.data.model.alarm.Alarms
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * [AlarmAPI] retrofit interface
 * */
internal interface AlarmAPI {

    /**
     * Alarm details
     * */
    @GET("{ussi}")
    suspend fun details(@Path(value = "ussi", encoded = true) ussi: String): Response<Alarm>

    /**
     * Enable alarm
     * */
    @PUT("{ussi}")
    suspend fun enable(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("enabled") enabled: Boolean
    ): Response<Unit>

    /**
     * [ALARMS]
     * */
    @GET(ALARMS)
    suspend fun list(): Response<Alarms>

    /**
     * [ALARMS] create alarm
     * */
    @POST(ALARMS)
    suspend fun set(
        @Query("name") name: String,
        @Query("source") source: String,
        @Query("hours") hours: Int? = null,
        @Query("minutes") minutes: Int? = null,
        @Query("recurrenceDays") recurrenceDays: Int? = null,
        @Query("enabled") enabled: Boolean = true
    ): Response<Unit>

    /**
     * Remove alarm
     * */
    @DELETE("{ussi}")
    suspend fun delete(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

    /**
     * [COMMAND_SLEEP] request
     * */
    @GET("$ALARMS$COMMAND_SLEEP")
    suspend fun sleep(@Query("sleepPeriod") duration: Int): Response<Unit>

    /**
     * [COMMAND_STOP_SLEEP] request
     * */
    @GET("$ALARMS${COMMAND_STOP_SLEEP}")
    suspend fun stopSleep(): Response<Unit>

    /**
     * The sleep and cancel commands sit in the annotation path as a query string. Retrofit
     * therefore joins sleepPeriod after them with '&', so a duration of 30 gives
     * alarms?cmd=sleep&sleepPeriod=30.
     */
    companion object {

        /**
         * [ALARMS] request
         * */
        const val ALARMS = "alarms"

        /**
         * [COMMAND_SLEEP] command parameter
         * */
        private const val COMMAND_SLEEP = "?cmd=sleep"

        /**
         * [COMMAND_STOP_SLEEP] command parameter
         * */
        private const val COMMAND_STOP_SLEEP = "?cmd=cancelSleep"
    }
}
