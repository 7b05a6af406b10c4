/*
 * Reads the night mode state from the nightmode resource and switches it with a PUT whose active
 * flag is sent as true or false.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.nightmode.NightMode
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface NightModeAPI {
	@GET(NIGHT_MODE)
	suspend fun details(): Response<NightMode>

	@PUT(NIGHT_MODE)
	suspend fun setActive(@Query("active") active: Boolean): Response<Unit>

	companion object {
		const val NIGHT_MODE = "nightmode"
	}
}
