package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.favourites.FavouriteDTO
import com.ralbenor.leolib.data.model.playlists.Playlist
import com.ralbenor.leolib.data.model.playlists.Playlists
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryName

/**
 * Playlist and track USSIs are full relative paths, passed encoded so their slashes survive.
 * delete and deleteTrack send the same DELETE and differ only by the USSI given. rename and
 * updateTracks both PUT to the playlist path: one sends a name query, the other a track body.
 * Filters and sortOrder are appended verbatim as bare query names, and a null one is left out.
 */
interface PlaylistsAPI {

	/**
	 * Get the playlists for this device
	 * @param filters URL-encoded String with filters to apply. Filters must not contain sort options (e.g. filters=title:like:dance).
	 * @param sortOrder URL-encoded String to apply the sort order to the returned items, example "&sort=title" or "&sort=sort=dateCreated".
	 */
	@GET(PLAYLISTS)
	suspend fun playlists(
		@QueryName(encoded = true) filters: String? = null,
		@QueryName(encoded = true) sortOrder: String? = null
	): Response<Playlists>

	/**
	 * Get the details for a playlist
	 * @param ussi The USSI of the desired playlist
	 */
	@GET("{ussi}")
	suspend fun details(@Path(value = "ussi", encoded = true) ussi: String): Response<Playlist>

	/**
	 * Create a new playlist
	 * @param name The new name for the playlist
	 * @param tracks The list of [FavouriteDTO]s to be added to the list
	 */
	@POST(PLAYLISTS)
	suspend fun create(
		@Query("name") name: String,
		@Body tracks: List<FavouriteDTO>? = emptyList()
	): Response<Unit>

	/**
	 * Remove a playlist
	 * @param ussi The Ussi of the playlist to be removed
	 */
	@DELETE("{ussi}")
	suspend fun delete(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	/**
	 * Rename a playlist
	 * @param ussi The Ussi of the playlist to be renamed
	 * @param name The new name for the playlist
	 */
	@PUT("{ussi}")
	suspend fun rename(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String, @Query("name") name: String
	): Response<Unit>

	/**
	 * POST to the playlist path adds the given tracks. updateTracks sends the same kind of list
	 * with PUT to the same path to replace the tracks instead.
	 */
	@POST("{ussi}")
	suspend fun addTracks(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String, @Body tracks: List<FavouriteDTO>? = null
	): Response<Unit>

	/**
	 * Replace a list of tracks with those given. All of the tracks need to be from one service
	 * @param ussi The Ussi of the playlist to be updated
	 * @param tracks The list of [FavouriteDTO]s to be added to the list
	 */
	@PUT("{ussi}")
	suspend fun updateTracks(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String, @Body tracks: List<FavouriteDTO>? = null
	): Response<Unit>

	/**
	 * Delete one track from the playlist
	 * @param trackUssi The Ussi of the track to be removed
	 */
	@DELETE("{ussi}")
	suspend fun deleteTrack(@Path(value = "ussi", encoded = true) trackUssi: String): Response<Unit>

	/**
	 * Clear all tracks from the queue and load this playlist to it. Playing starts from the track indicated. If no track is indicated playing starts from the first
	 * @param ussi The Ussi of the playlist to be played
	 */
	@GET("{ussi}$COMMAND_PLAY")
	suspend fun play(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	/**
	 * Add the list of tracks to the end of the queue ignoring any current track selection. The first track is played immediately if the transport service is playing. If the service is not playing play command moves to playing
	 * @param ussi The Ussi of the playlist to be played
	 */
	@GET("{ussi}$COMMAND_PLAY_LAST")
	suspend fun playLast(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	/**
	 * Append the list of tracks immediately after the currently selected track ignoring any selection in the list. The first track is played immediately if the transport service is playing. If the service is not playing play command moves to playing
	 * @param ussi The Ussi of the playlist to be played
	 */
	@GET("{ussi}$COMMAND_PLAY_NEXT")
	suspend fun playNext(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	/**
	 * Send the clear command for the given Ussi
	 * @param ussi The Ussi to be cleared
	 */
	@GET("{ussi}$COMMAND_CLEAR")
	suspend fun clear(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	/**
	 * Each command is appended as a literal query to the playlist USSI, e.g.
	 * "<ussi>?cmd=playNext".
	 */
	companion object {
		const val PLAYLISTS = "playlists"
		private const val COMMAND_PLAY = "?cmd=play"
		private const val COMMAND_PLAY_LAST = "?cmd=playLast"
		private const val COMMAND_PLAY_NEXT = "?cmd=playNext"
		private const val COMMAND_CLEAR = "?cmd=clear"
	}
}
