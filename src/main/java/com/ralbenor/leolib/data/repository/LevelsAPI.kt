/*
 * Declares the Retrofit endpoints for audio levels. Four GETs read the levels path and its room,
 * bluetooth and group sub-paths, all decoded into the same AudioLevels model. Four PUTs each
 * change one value on the resource named by an unencoded ussi.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.AudioLevels
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LevelsAPI {

    @GET(LEVELS)
    suspend fun levels(): Response<AudioLevels>

    @GET(ROOM)
    suspend fun roomLevels(): Response<AudioLevels>

    @GET(BLUETOOTH)
    suspend fun bluetoothLevels(): Response<AudioLevels>

    @GET(GROUP)
    suspend fun groupLevels(): Response<AudioLevels>

    /**
     * setVolume(ussi, 30) sends PUT <ussi>?volume=30 with an empty body. The other setters differ
     * only in the query key.
     */
    @PUT("{ussi}")
    suspend fun setVolume(@Path("ussi", encoded = true) ussi: String, @Query("volume") volume: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setBalance(@Path("ussi", encoded = true) ussi: String, @Query("balance") balance: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setMode(@Path("ussi", encoded = true) ussi: String, @Query("mode") mode: Int): Response<Unit>

    @PUT("{ussi}")
    suspend fun setMuted(@Path("ussi", encoded = true) ussi: String, @Query("mute") muted: Boolean): Response<Unit>

    /**
     * This BLUETOOTH is levels/bluetooth, a different value from InputsAPI.BLUETOOTH despite the
     * same name.
     */
    companion object {
        const val LEVELS = "levels"
        const val ROOM = "$LEVELS/room"
        const val BLUETOOTH = "$LEVELS/bluetooth"
        const val GROUP = "$LEVELS/group"
    }

}
