/*
 * Declares Retrofit calls that read user-interface settings, change brightness and display
 * auto-off through query parameters, and start or stop the "DIVA" locate flashing.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.UserInterface
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserInterfaceAPI {

    companion object {
        const val USERINTERFACE = "userinterface"
        /**
         * The locate target and duration are fixed inside this constant, so callers cannot vary
         * them. The PUT carries only this query string and an empty body.
         */
        private const val START_DIVA_FLASH = "userinterface?locate=master&locateDuration=10"
        private const val STOP_DIVA_FLASH = "userinterface?locate=off"
    }

    @GET(USERINTERFACE)
    suspend fun details(): Response<UserInterface>

    /**
     * The brightness is sent under the query name "lightTheme" as an integer.
     */
    @PUT(USERINTERFACE)
    suspend fun changeBrightness(@Query("lightTheme") brightnessLevel: Int): Response<Unit>

    @PUT(USERINTERFACE)
    suspend fun toggleAutomaticDisplayOff(@Query("displayAutoOff") toggleAutoOff: Boolean): Response<Unit>

    @PUT(START_DIVA_FLASH)
    suspend fun startDivaFlashing(): Response<Unit>

    @PUT(STOP_DIVA_FLASH)
    suspend fun stopDivaFlashing(): Response<Unit>

}
