/*
 * Reads the power state and changes one power setting per PUT to the power resource, each call
 * carrying a single query value.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.Power
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface PowerAPI {
	@GET(POWER)
	suspend fun details(): Response<Power>

	@PUT(POWER)
	suspend fun server(@Query("serverMode") on: Boolean): Response<Unit>

	/**
	 * The state string is sent as given, with no check on its value.
	 */
	@PUT(POWER)
	suspend fun powerState(@Query("system") state: String): Response<Unit>

	@PUT(POWER)
	suspend fun timeout(@Query("standbyTimeout") timeout: Int): Response<Unit>

	companion object {
		const val POWER = "power"
	}
}
