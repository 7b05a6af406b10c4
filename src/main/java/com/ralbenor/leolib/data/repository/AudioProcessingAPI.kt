package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.audioprocessing.AudioMode
import com.ralbenor.leolib.data.model.audioprocessing.AudioProcessing
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * [AudioProcessingAPI] retrofit interface
 * */
internal interface AudioProcessingAPI {

    /**
     * Audio processing details
     * */
    @GET(AUDIO_PROCESSING)
    suspend fun details(): Response<AudioProcessing>

    /**
     * Clear audio processing faults
     * */
    @PUT("$AUDIO_PROCESSING?DSPFlashAccessFaults=0")
    suspend fun clearFaults(): Response<Unit>

    /**
     * Set distance between listener and Ceiling
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setDistanceCentreCeiling(@Query("distanceCentreCeiling") distanceMillimeters: Int): Response<Unit>

    /**
     * Set distance between listener and Floor
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setDistanceCentreFloor(@Query("distanceCentreFloor") distanceMillimeters: Int): Response<Unit>

    /**
     * Set left listener distance
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setDistanceLListener(@Query("distanceLListener") distanceMillimeters: Int): Response<Unit>

    /**
     * Set distance between listener and left side wall
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setDistanceLSideWall(@Query("distanceLSideWall") distanceMillimeters: Int): Response<Unit>

    /**
     * Set distance between listener and right side wall
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setDistanceRSideWall(@Query("distanceRSideWall") distanceMillimeters: Int): Response<Unit>

    /**
     * Enable or disable auto select audio mode
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setAutoSelectAudioModeEnabled(@Query("auto") enabled: Boolean): Response<Unit>

    /**
     * Set preferred mode for digital 1 stereo
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setPrefDig1Stereo(@Query("prefDig1Stereo") modeUssi: String): Response<Unit>

    /**
     * Set preferred mode for digital 1 multichannel
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setPrefDig1Mutli(@Query("prefDig1Multi") modeUssi: String): Response<Unit>

    /**
     * Set preferred mode for HDMI stereo
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setPrefHdmiStereo(@Query("prefHdmiStereo") modeUssi: String): Response<Unit>

    /**
     * Set preferred mode for HDMI multichannel
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setPrefHdmiMulti(@Query("prefHdmiMulti") modeUssi: String): Response<Unit>

    /**
     * Set preferred mode for streaming stereo
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setPrefStreamingStereo(@Query("prefStreamingStereo") modeUssi: String): Response<Unit>

    /**
     * Set preferred mode for streaming multichannel
     * */
    @PUT(AUDIO_PROCESSING)
    suspend fun setPrefStreamingMulti(@Query("prefStreamingMulti") modeUssi: String): Response<Unit>

    /**
     * Audio processing mode details
     * */
    @GET("{ussi}")
    suspend fun audioModeDetails(@Path(value = "ussi", encoded = true) ussi: String): Response<AudioMode>

    /**
     * Select audio processing mode
     * */
    @GET("{ussi}?cmd=select")
    suspend fun setAudioMode(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

    /**
     * Set audio mode virtualiser enabled
     * */
    @PUT("{ussi}")
    suspend fun setModeVirtualiserEnabled(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("virtualiser") enabled: Boolean
    ): Response<Unit>

    /**
     * Set audio mode loudness enabled
     * */
    @PUT("{ussi}")
    suspend fun setModeLoudnessEnabled(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("loudness") enabled: Boolean
    ): Response<Unit>

    /**
     * Set audio mode bass level
     * */
    @PUT("{ussi}")
    suspend fun setModeEqBassLevel(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("eqBass") value: Float
    ): Response<Unit>

    /**
     * Set audio mode mid level
     * */
    @PUT("{ussi}")
    suspend fun setModeEqMidLevel(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("eqMid") value: Float
    ): Response<Unit>

    /**
     * Set audio mode treble level
     * */
    @PUT("{ussi}")
    suspend fun setModeEqTrebleLevel(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("eqTreble") value: Float
    ): Response<Unit>

    /**
     * Set audio mode height trim
     * */
    @PUT("{ussi}")
    suspend fun setModeTrimHeight(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("trimHeight") value: Float
    ): Response<Unit>

    /**
     * Set audio mode low frequency effects trim
     * */
    @PUT("{ussi}")
    suspend fun setModeTrimLfe(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("trimLFE") value: Float
    ): Response<Unit>

    /**
     * Set audio mode surround trim
     * */
    @PUT("{ussi}")
    suspend fun setModeTrimSurround(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("trimSurround") value: Float
    ): Response<Unit>

    /**
     * Set audio mode width trim
     * */
    @PUT("{ussi}")
    suspend fun setModeTrimWidth(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("trimWidth") value: Float
    ): Response<Unit>

    /**
     * Set audio mode voice level
     * */
    @PUT("{ussi}")
    suspend fun setModeVoiceLevel(
        @Path(value = "ussi", encoded = true) ussi: String,
        @Query("voice") value: Float
    ): Response<Unit>

    /**
     * Every setter sends a PUT to this one path with exactly one query, so each call changes a
     * single setting. For example, setDistanceLSideWall(1200) sends
     * "audioprocessing?distanceLSideWall=1200". clearFaults fixes its query in the annotation
     * itself as "audioprocessing?DSPFlashAccessFaults=0" and takes no argument. The preferred-mode
     * setters pass a mode ussi as a query value on this path. The per-mode calls use the caller's
     * ussi as the whole path, and encoded = true keeps its slashes unescaped. setAudioMode appends
     * "?cmd=select" to that path, so it is a GET that acts as a command. Float levels and trims
     * are written in their string form, so -1.5f becomes "eqBass=-1.5". Several setters that share
     * this path send different query names. Renaming a query parameter changes which setting the
     * request addresses, even though the path stays the same.
     */
    companion object {

        /**
         * [AUDIO_PROCESSING] request
         * */
        const val AUDIO_PROCESSING = "audioprocessing"
    }
}
