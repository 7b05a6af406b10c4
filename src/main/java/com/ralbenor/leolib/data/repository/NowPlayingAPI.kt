/*
 * Controls playback of the current track. Transport actions are GETs on nowplaying that carry a
 * cmd query. Repeat and shuffle are PUTs of a single query value to the same resource.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.nowplaying.NowPlaying
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface NowPlayingAPI {
	@GET(NOW_PLAYING)
	suspend fun details(): Response<NowPlaying>

	/**
	 * Each transport call returns only a status, and its body is dropped through Response<Unit>.
	 */
	@GET(NOW_PLAYING + COMMAND_PLAY)
	suspend fun play(): Response<Unit>

	@GET(NOW_PLAYING + COMMAND_PAUSE)
	suspend fun pause(): Response<Unit>

	@GET(NOW_PLAYING + COMMAND_TOGGLE_PLAY_PAUSE)
	suspend fun togglePlayPause(): Response<Unit>

	@GET(NOW_PLAYING + COMMAND_STOP)
	suspend fun stop(): Response<Unit>

	@GET(NOW_PLAYING + COMMAND_NEXT)
	suspend fun next(): Response<Unit>

	@GET(NOW_PLAYING + COMMAND_PREV)
	suspend fun previous(): Response<Unit>

	/**
	 * The repeat value is sent as a raw integer, and no range is checked here.
	 */
	@PUT(NOW_PLAYING)
	suspend fun repeat(@Query(value = "repeat") repeat: Int): Response<Unit>

	@PUT(NOW_PLAYING)
	suspend fun shuffle(@Query(value = "shuffle") shuffle: Boolean): Response<Unit>

	/**
	 * The position query is appended after the command, so seek(30) requests
	 * nowplaying?cmd=seek&position=30.
	 */
	@GET(NOW_PLAYING + COMMAND_SEEK)
	suspend fun seek(@Query(value = "position") position: Int): Response<Unit>

	@GET(NOW_PLAYING + COMMAND_RESUME)
	suspend fun resume(): Response<Unit>

	companion object {
		const val NOW_PLAYING = "nowplaying"

		const val COMMAND_PLAY = "?cmd=play"
		private const val COMMAND_PAUSE = "?cmd=pause"
		const val COMMAND_TOGGLE_PLAY_PAUSE = "?cmd=playpause"
		private const val COMMAND_STOP = "?cmd=stop"
		const val COMMAND_NEXT = "?cmd=next"
		const val COMMAND_PREV = "?cmd=prev"
		private const val COMMAND_SEEK = "?cmd=seek"
		private const val COMMAND_RESUME = "?cmd=resume"
	}
}
