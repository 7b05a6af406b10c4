/*
 * Declares the Retrofit endpoints for room correction. Reads and settings go to the fixed "roomeq"
 * path or to a caller-supplied ussi path, and each setting travels as a query parameter on a PUT.
 * Commands are GETs whose "?cmd=..." string is fixed in the relative URL, so a command is chosen
 * by the method called rather than by an argument. Profile copy and delete name their target with
 * a "profile" query value instead of a path.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.roomcorrection.RoomCal
import com.ralbenor.leolib.data.model.roomcorrection.RoomCalPhase
import com.ralbenor.leolib.data.model.roomcorrection.RoomEQ
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RoomCorrectionAPI {

    companion object {
        /**
         * Public, unlike the command strings. Every roomeq read, setting and profile command below
         * resolves against this one relative path.
         */
        const val ROOM_EQ = "roomeq"
        private const val COMMAND_COPY_PROFILE = "?cmd=copyProfile"
        private const val COMMAND_CREATE_PROFILE = "?cmd=createProfile"
        private const val COMMAND_DELETE_PROFILE = "?cmd=deleteProfile"
        private const val COMMAND_GENERATE_CALIBRATION = "?cmd=generateCalibration"
        private const val COMMAND_KEEP_ALIVE = "?cmd=keepAlive"
        private const val COMMAND_NEXT_CALIBRATION_STEP = "?cmd=nextCalibrationStep"
        private const val COMMAND_PREV_CALIBRATION_STEP = "?cmd=prevCalibrationStep"
        private const val COMMAND_RESET = "?cmd=reset"
        private const val COMMAND_START_CALIBRATION = "?cmd=startCalibration"
        private const val COMMAND_START_TEST_TONE = "?cmd=startTestTone"
        private const val COMMAND_STOP_CALIBRATION = "?cmd=stopCalibration"
        private const val COMMAND_STOP_TEST_TONE = "?cmd=stopTestTone"
    }

    /**
     * Uses the same "{ussi}" template as profileDetails; only the declared return type differs.
     * The converter parses the body as RoomCalPhase, so the ussi must name a phase resource.
     * Because encoded = true, slashes inside ussi stay as path separators.
     */
    @GET("{ussi}")
    suspend fun phaseDetails(@Path("ussi", encoded = true) ussi: String): Response<RoomCalPhase>

    @GET("{ussi}")
    suspend fun profileDetails(@Path("ussi", encoded = true) ussi: String): Response<RoomCal>

    @GET(ROOM_EQ)
    suspend fun details(): Response<RoomEQ>

    @PUT(ROOM_EQ)
    suspend fun toggleEQState(@Query("state") state: Boolean): Response<Unit>

    @PUT(ROOM_EQ)
    suspend fun setKeepAliveTimeout(@Query("keepAliveTimeout") keepAliveTimeout: Int): Response<Unit>

    @PUT(ROOM_EQ)
    suspend fun setFiltersBypass(@Query("filtersBypass") filtersBypass: Boolean): Response<Unit>

    @PUT(ROOM_EQ)
    suspend fun setCorrectionDepth(@Query("correctionDepth") correctionDepth: Float): Response<Unit>

    @PUT(ROOM_EQ)
    suspend fun setCurrentCalibrationStep(@Query("current") currentStepUssi: String): Response<Unit>

    /**
     * The state is an Int sent as its decimal digits, unlike the Boolean "true"/"false" that
     * toggleEQState sends.
     */
    @PUT("{ussi}")
    suspend fun toggleCalState(@Path("ussi", encoded = true) ussi: String, @Query("state") state: Int): Response<Unit>

    /**
     * Each map entry becomes its own query parameter. For example, mapOf("a" to 1, "b" to 2)
     * produces "?a=1&b=2", and an empty map sends a PUT with no query at all.
     */
    @PUT("{ussi}")
    suspend fun setPhaseProperty(
        @Path("ussi", encoded = true) ussi: String,
        @QueryMap phasePropertyToValueMap: Map<String, Int>
    ): Response<Unit>

    @PUT("{ussi}")
    suspend fun toggleTestTone(@Path("ussi", encoded = true) ussi: String, @Query("testTone") enabled: Boolean): Response<Unit>

    @PUT("{ussi}")
    suspend fun renameProfile(@Path("ussi", encoded = true) ussi: String, @Query("alias") name: String): Response<Unit>

    /**
     * Each wall and listener distance has its own query name on the same ussi path, so setting
     * several distances takes one request each.
     */
    @PUT("{ussi}")
    suspend fun setDistanceLeftBackWall(@Path("ussi", encoded = true) ussi: String, @Query("distanceLBackWall") distance: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setDistanceRightBackWall(@Path("ussi", encoded = true) ussi: String, @Query("distanceRBackWall") distance: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setDistanceLeftSideWall(@Path("ussi", encoded = true) ussi: String, @Query("distanceLSideWall") distance: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setDistanceRightSideWall(@Path("ussi", encoded = true) ussi: String, @Query("distanceRSideWall") distance: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setDistanceLeftListener(@Path("ussi", encoded = true) ussi: String, @Query("distanceLListener") distance: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setDistanceSeparation(@Path("ussi", encoded = true) ussi: String, @Query("distanceSeparation") distance: Int): Response<Unit>

    /**
     * With ussi "x/y" the request URL becomes "x/y?cmd=generateCalibration" relative to the base
     * URL.
     */
    @GET("{ussi}$COMMAND_GENERATE_CALIBRATION")
    suspend fun generateCalibration(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    /**
     * Resolves to "roomeq?cmd=copyProfile&profile=<value>". Because encoded = true, Retrofit does
     * not percent-encode profileUssi, so the caller must pass a value that is already encoded.
     */
    @GET("$ROOM_EQ$COMMAND_COPY_PROFILE")
    suspend fun copyProfile(@Query("profile", encoded = true) profileUssi: String): Response<Unit>

    @GET("$ROOM_EQ$COMMAND_CREATE_PROFILE")
    suspend fun createProfile(): Response<Unit>

    @GET("$ROOM_EQ$COMMAND_DELETE_PROFILE")
    suspend fun deleteProfile(@Query("profile", encoded = true) profileUssi: String): Response<Unit>

    @GET("{ussi}$COMMAND_START_CALIBRATION")
    suspend fun startCalibration(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}$COMMAND_STOP_CALIBRATION")
    suspend fun stopCalibration(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}$COMMAND_START_TEST_TONE")
    suspend fun startTestTone(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}$COMMAND_STOP_TEST_TONE")
    suspend fun stopTestTone(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    /**
     * This method has no Response wrapper. As a suspend Retrofit call, a non-2xx reply is thrown
     * as an exception instead of being returned for the caller to inspect.
     */
    @GET("{ussi}$COMMAND_RESET")
    suspend fun reset(@Path("ussi", encoded = true) ussi: String)

    @GET("{ussi}$COMMAND_KEEP_ALIVE")
    suspend fun keepAlive(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}$COMMAND_NEXT_CALIBRATION_STEP")
    suspend fun nextCalibrationStep(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}$COMMAND_PREV_CALIBRATION_STEP")
    suspend fun prevCalibrationStep(@Path("ussi", encoded = true) ussi: String): Response<Unit>

}
