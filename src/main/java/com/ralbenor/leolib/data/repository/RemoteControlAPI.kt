/*
 * Reads the remote control settings and turns motion detection on or off with a PUT of
 * motionDetectEnable set to true or false.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.RemoteControl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface RemoteControlAPI {
	@GET(REMOTE_CONTROL)
	suspend fun details(): Response<RemoteControl>

	@PUT(REMOTE_CONTROL)
	suspend fun toggleMotionDetect(@Query("motionDetectEnable") enabled: Boolean): Response<Unit>

	companion object {
		const val REMOTE_CONTROL = "remotecontrol"
	}
}
