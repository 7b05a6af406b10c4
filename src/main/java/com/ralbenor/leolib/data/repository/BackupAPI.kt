/*
 * Declares Retrofit suspend calls for backup. They read backup, store and schedule details, start
 * a backup or restore, cancel operations, and add or remove schedules. Fixed paths come from the
 * BACKUP constants. The music store and schedule calls take a ussi that becomes the whole relative
 * path, unescaped. The store calls insert a deviceId, unescaped, after the backup path. Every call
 * returns a Response, so HTTP errors are left for the caller to check, and any null parameter in
 * schedule is dropped from its query.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.backup.Backup
import com.ralbenor.leolib.data.model.backup.BackupMusicStore
import com.ralbenor.leolib.data.model.backup.BackupStore
import com.ralbenor.leolib.data.model.schedules.Schedule
import com.ralbenor.leolib.data.model.schedules.Schedules
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * [BackupAPI] retrofit interface
 * */
internal interface BackupAPI {

    /**
     * backup details
     * */
    @GET(BACKUP)
    suspend fun details(): Response<Backup>

    /**
     * Backup music store details
     * */
    @GET("{ussi}")
    suspend fun musicStoreDetails(
        @Path(value = "ussi", encoded = true) ussi: String
    ): Response<BackupMusicStore>

    /**
     * Backup store details
     * */
    @GET("$BACKUP/{deviceId}")
    suspend fun backupStoreDetails(@Path(value = "deviceId", encoded = true) deviceId: String): Response<BackupStore>

    /**
     * Backup schedules
     * */
    @GET(BACKUP_SCHEDULES)
    suspend fun schedules(): Response<Schedules>

    /**
     * Schedule details
     * */
    @GET("{ussi}")
    suspend fun scheduleDetails(
        @Path(value = "ussi", encoded = true) scheduleUssi: String
    ): Response<Schedule>

    /**
     * Backup
     * */
    @GET(
        value = "$BACKUP/{deviceId}$COMMAND_START_BACKUP"
    )
    /**
     * Sent as a GET that carries a command. The path is backup/{deviceId}?cmd=start_backup, which
     * is the same store path that backupStoreDetails reads, with the command added.
     */
    suspend fun backup(
        @Path(value = "deviceId", encoded = true) deviceId: String
    ): Response<Unit>

    /**
     * Backup restore
     * */
    @GET(
        value = "$BACKUP$COMMAND_START_RESTORE"
    )
    /**
     * Null flags are dropped from the query, so only music_store_key is always sent. With merge =
     * true alone, the request becomes backup?cmd=start_restore&music_store_key=…&merge=true.
     */
    suspend fun restore(
        @Query("music_store_key") musicStoreId: String,
        @Query("merge") merge: Boolean? = null,
        @Query("size_only") sizeOnly: Boolean? = null,
        @Query("reassign") reassign: Boolean? = null
    ): Response<Unit>

    /**
     * Backup operations cancel
     * */
    @GET(
        value = "$BACKUP$COMMAND_CANCEL_OPERATION"
    )
    /**
     * Takes no arguments, so the request is always backup?cmd=cancel_operation.
     */
    suspend fun cancelOperations(): Response<Unit>

    /**
     * Schedule backup
     * */
    @POST(BACKUP_SCHEDULES)
    suspend fun schedule(
        @Query("year") year: Int? = null,
        @Query("month") month: Int? = null,
        @Query("day") day: Int? = null,
        @Query("hours") hour: Int? = null,
        @Query("minutes") minutes: Int? = null,
        @Query("recurrence") recurrence: String? = null,
        @Query("recurrenceDays") recurrenceDays: Int? = null,
        @Query("recurrenceWeeks") recurrenceWeeks: Int? = null
    ): Response<Unit>

    /**
     * Remove all backup schedules
     * */
    @DELETE("$BACKUP_SCHEDULES")
    suspend fun removeAllSchedules(): Response<Unit>

    /**
     * Remove backup schedule
     * */
    @DELETE("{ussi}")
    suspend fun removeSchedule(@Path(value = "ussi", encoded = true) scheduleUssi: String): Response<Unit>

    /**
     * BACKUP and BACKUP_SCHEDULES are private, so only this interface uses them. The schedule and
     * removeAllSchedules calls both target backup/schedule and differ only in using POST or
     * DELETE.
     */
    companion object {

        /**
         * [BACKUP] request
         * */
        private const val BACKUP = "backup"

        /**
         * [BACKUP_SCHEDULES] request
         * */
        private const val BACKUP_SCHEDULES = "$BACKUP/schedule"

        /**
         * [COMMAND_CANCEL_OPERATION] command query parameter
         * */
        private const val COMMAND_CANCEL_OPERATION = "?cmd=cancel_operation"

        /**
         * [COMMAND_START_BACKUP] command query parameter
         * */
        private const val COMMAND_START_BACKUP = "?cmd=start_backup"

        /**
         * [COMMAND_START_RESTORE] command query parameter
         * */
        private const val COMMAND_START_RESTORE = "?cmd=start_restore"
    }
}
