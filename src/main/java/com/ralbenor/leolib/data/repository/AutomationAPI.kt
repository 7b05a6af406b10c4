package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.automation.Automation
import com.ralbenor.leolib.data.model.automation.PreampDetails
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * [AutomationAPI] retrofit interface
 * */
internal interface AutomationAPI {

    /**
     * [AUTOMATION] details
     * */
    @GET(AUTOMATION)
    suspend fun details(): Response<Automation>

    /**
     * [COMMAND_MUTE] details
     * */
    @GET("$AUTOMATION$COMMAND_MUTE")
    suspend fun toggleMute(): Response<Unit>

    /**
     * [COMMAND_VOLUME_UP] details
     * */
    @GET("$AUTOMATION$COMMAND_VOLUME_UP")
    suspend fun increaseVolume(@Query("repeat") isHeldDown: Boolean): Response<Unit>

    /**
     * [COMMAND_VOLUME_DOWN] details
     * */
    @GET("$AUTOMATION$COMMAND_VOLUME_DOWN")
    suspend fun decreaseVolume(@Query("repeat") isHeldDown: Boolean): Response<Unit>

    /**
     * [AUTOMATION] toggle RC5 Modulation details
     * */
    @PUT(AUTOMATION)
    suspend fun toggleRC5Modulation(@Query("modulated") enabled: Boolean): Response<Unit>

    /**
     * [AUTOMATION] toggle preamp standby
     * */
    @PUT(AUTOMATION)
    suspend fun togglePreampStandby(@Query("preampStandby") enabled: Boolean): Response<Unit>

    /**
     * [COMMAND_PAIR] details
     * */
    @GET("$AUTOMATION$COMMAND_PAIR")
    suspend fun startPairing(): Response<Unit>

    /**
     * [COMMAND_STOP_PAIRING] details
     * */
    @GET("$AUTOMATION$COMMAND_STOP_PAIRING")
    suspend fun stopPairing(): Response<Unit>

    /**
     * [COMMAND_UNPAIR] details
     * */
    @GET("$AUTOMATION$COMMAND_UNPAIR")
    suspend fun unpair(): Response<Unit>

    /**
     * [AUTOMATION] change preamp type
     * */
    @PUT(AUTOMATION)
    suspend fun changePreampType(@Query("preampType") type: Int): Response<Unit>

    /**
     * [AUTOMATION] change connection type
     * */
    @PUT(AUTOMATION)
    suspend fun changeConnectionType(@Query("connectionType") connectionType: Int): Response<Unit>

    /**
     * [AUTOMATION] change preamp input
     * */
    @PUT(AUTOMATION)
    suspend fun changeInput(@Query("preampInput") input: Int): Response<Unit>

    /**
     * [AUTOMATION] toggle enabled
     * */
    @PUT(AUTOMATION)
    suspend fun toggleEnabled(@Query("enabled") enabled: Boolean): Response<Unit>

    /**
     * Pre-amp details
     * */
    @GET("${AUTOMATION}/0")
    suspend fun preampDetails(): Response<PreampDetails>

    /**
     * Several commands already hold two parameters joined by '&'. Appending one to AUTOMATION
     * gives a URL such as "automation?cmd=pair&action=start". For the volume commands Retrofit
     * then adds the repeat query, so increaseVolume(true) requests
     * "automation?cmd=irVolumeUp&repeat=true". Pairing start, stop and clear share cmd=pair and
     * differ only in the action value. Only AUTOMATION is public and the commands stay private.
     * The plain PUT setters each send one query to AUTOMATION itself, and preampDetails reads the
     * fixed sub-path "automation/0".
     */
    companion object {

        /**
         * [AUTOMATION] details
         * */
        const val AUTOMATION = "automation"

        /**
         * [COMMAND_MUTE] mute command
         * */
        private const val COMMAND_MUTE = "?cmd=irMuteToggle"

        /**
         * [COMMAND_PAIR] pair command
         * */
        private const val COMMAND_PAIR = "?cmd=pair&action=start"

        /**
         * [COMMAND_STOP_PAIRING] pair command
         * */
        private const val COMMAND_STOP_PAIRING = "?cmd=pair&action=stop"

        /**
         * [COMMAND_UNPAIR] command query parameter
         * */
        private const val COMMAND_UNPAIR = "?cmd=pair&action=clear"

        /**
         * [COMMAND_VOLUME_DOWN] command query parameter
         * */
        private const val COMMAND_VOLUME_DOWN = "?cmd=irVolumeDown"

        /**
         * [COMMAND_VOLUME_UP] command query parameter
         * */
        private const val COMMAND_VOLUME_UP = "?cmd=irVolumeUp"
    }
}
