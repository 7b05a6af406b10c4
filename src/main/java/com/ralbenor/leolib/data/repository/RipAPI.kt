/*
 * Drives disc ripping through GETs on the rip resource. details returns the rip monitor, and each
 * command call sends one cmd query. trackDetails reads a single track.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.rip.RipMonitor
import com.ralbenor.leolib.data.model.rip.RipTrack
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface RipAPI {

	@GET(RIP)
	suspend fun details(): Response<RipMonitor>

	/**
	 * The abort call sends cmd=cancel, not a command named abort.
	 */
	@GET(RIP + COMMAND_RIP_ABORT)
	suspend fun abort(): Response<Unit>

	@GET(RIP + COMMAND_RIP_CLEAR)
	suspend fun clear(): Response<Unit>

	@GET(RIP + COMMAND_RIP_START)
	suspend fun rip(): Response<Unit>

	@GET(RIP + COMMAND_RIP_STOP)
	suspend fun stop(): Response<Unit>

	/**
	 * The index becomes a path segment, so trackDetails(3) requests rip/3.
	 */
	@GET("$RIP/{index}")
	suspend fun trackDetails(@Path(value = "index", encoded = true) index: Int): Response<RipTrack>

	companion object {
		private const val RIP = "rip"
		private const val COMMAND_RIP_ABORT = "?cmd=cancel"
		private const val COMMAND_RIP_START = "?cmd=rip"
		private const val COMMAND_RIP_STOP = "?cmd=stop"
		private const val COMMAND_RIP_CLEAR = "?cmd=clear_results"
	}
}
