/*
 * Builds the options and header data for a track's context menu in four cases: logged-out
 * browsing, general browsing, a playlist entry and a play-queue entry. Each builder fetches the
 * track through TrackUseCases and turns a failed fetch into a TRACK_ACCESS failure. On success it
 * fills a ContextMenuOptions according to playability, favourite and preset state, then wraps it
 * in a ContextMenuContent. Each successful build also records the track's id string in
 * contextIdToTrackId. getId can resolve a menu's context id only after a builder has succeeded for
 * that track.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.SubscribedPlaylistUseCases
import com.prirador.domain.usecases.TrackUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import java.net.URL
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The constructor productId drives every playability and preset check. The hostProductId passed to
 * the later builders only chooses which device's friendly name and id head the menu. The use cases
 * are resolved lazily through Koin on first access.
 */
internal class TrackContextContent(private val productId: ProductId) : KoinComponent {

    private val favouriteUseCases: FavouriteStateUseCases by inject()
    private val subscribedPlaylistUseCases: SubscribedPlaylistUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()
    private val trackContextUseCases: TrackUseCases by inject()
    private val playerUseCases: PlayerUseCases by inject()
    private val homeUseCases: HomeUseCases by inject()
    /**
     * Every successful builder writes to this map and nothing here removes entries, so it grows
     * for the life of the instance. A repeated id string overwrites the earlier entry. Keys are
     * the string value of the fetched track's id.
     */
    private val contextIdToTrackId = mutableMapOf<String, TrackId>()

    /**
     * Returns null for any context id that no builder has produced yet.
     */
    fun getId(contextId: String) = contextIdToTrackId[contextId]

    /**
     * Logged-out menu. It offers only the play actions and, when the track is already a preset,
     * removal from presets. There is no favouriting, queueing or navigation. albumId only decides
     * whether PLAY_FROM_TRACK appears.
     */
    suspend fun getLoggedOutContext(
        trackId: TrackId,
        albumId: AudioId?
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        // The lookup's failure message is passed through unchanged under TRACK_ACCESS.
        return when (val track = trackContextUseCases.getTrack(trackId)) {
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.TRACK_ACCESS, track.message)
            is Request.Success -> {
                val track = track.result
                val options = ContextMenuOptions()

                // playable tests the track's audio modes against this instance's productId, not a
                // host product.
                val playable = playerUseCases.playable(productId, track.audioModes)
                val image = track.album.images.imageForSize(ImageSize.LARGE)

                // If the product cannot play the track, no play action is added. The menu may then
                // hold only UNPRESET, or no options at all.
                if (playable) {
                    if (albumId != null) options.put(
                        "PLAY_FROM_TRACK",
                        R.string.ui_str_nstream_playlists_button_play_from_this_track,
                        R.drawable.ic_play
                    )
                    options.put(
                        "PLAY",
                        R.string.ui_str_nstream_streaming_input_play_now,
                        R.drawable.ic_play
                    )
                }

                if (presetsUseCases.isPreset(productId, trackId)) options.put(
                    "UNPRESET",
                    R.string.ui_str_nstream_favourites_remove_from_presets,
                    R.drawable.ic_preset_on
                )

                contextIdToTrackId[track.id.value] = track.id

                // The header has no friendly name (null) and an empty playlist map, and its final
                // flag is false. The image is "" when the album has no large image.
                Request.Success(
                    ContextMenuContent(
                        productId,
                        Source.fromSourceType(track.source),
                        track.id.value,
                        null,
                        image?.toString() ?: "",
                        R.drawable.placeholder_musical_note,
                        track.name,
                        track.artist.name,
                        options,
                        mapOf(),
                        false
                    )
                )
            }
        }
    }

    /**
     * Full browsing menu. A caller-supplied image overrides the album art, and
     * showAlbum/showArtist decide whether the navigation entries are shown. getUserPlaylists is
     * called only when the track is playable.
     */
    suspend fun getContext(
        trackId: TrackId,
        albumId: AlbumId?,
        hostProductId: ProductId,
        image: URL?,
        showAlbum: Boolean,
        showArtist: Boolean,
        getUserPlaylists: suspend (AudioId) -> Map<String, String>,
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        return when (val track = trackContextUseCases.getTrack(trackId)) {
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.TRACK_ACCESS, track.message)
            is Request.Success -> {
                val track = track.result
                val options = ContextMenuOptions()

                val playable = playerUseCases.playable(productId, track.audioModes)

                // Queue actions appear only with play actions. PLAY_FROM_TRACK still also needs a
                // non-null albumId.
                if (playable) {
                    if (albumId != null) options.put(
                        "PLAY_FROM_TRACK",
                        R.string.ui_str_nstream_playlists_button_play_from_this_track,
                        R.drawable.ic_play
                    )
                    options.put(
                        "PLAY",
                        R.string.ui_str_nstream_streaming_input_play_now,
                        R.drawable.ic_play
                    )
                    options.put(
                        "QUEUE_NEXT",
                        R.string.ui_str_nstream_playlists_button_queue_next,
                        R.drawable.ic_queue
                    )
                    options.put(
                        "QUEUE_LAST",
                        R.string.ui_str_nstream_playlists_button_queue_last,
                        R.drawable.ic_queue
                    )
                }

                if (showArtist) options.put(
                    "GO_TO_ARTIST",
                    R.string.ui_str_nstream_tidal_go_to_artist,
                    R.drawable.ic_artist
                )
                if (showAlbum) options.put(
                    "GO_TO_ALBUM",
                    R.string.ui_str_nstream_tidal_go_to_album,
                    R.drawable.ic_album_in_box
                )

                // For a non-favourite, UNPRESET replaces FAVOURITE when the track is a preset, so
                // at most one of the two is shown. For a favourite, UNFAVOURITE is always added.
                // PRESET or UNPRESET follows only if the track is playable and canPreset passes.
                // Example: a favourite that is playable, presettable and not a preset gets
                // UNFAVOURITE and PRESET.
                if (!favouriteUseCases.isFavourite(trackId)) {
                    if (presetsUseCases.isPreset(productId, trackId)) options.put(
                        "UNPRESET",
                        R.string.ui_str_nstream_favourites_remove_from_presets,
                        R.drawable.ic_preset_on
                    )
                    else options.put(
                        "FAVOURITE",
                        R.string.ui_str_nstream_favourites_button_add,
                        R.drawable.ic_favourite_off
                    )
                } else {
                    options.put(
                        "UNFAVOURITE",
                        R.string.ui_str_nstream_favourites_button_remove,
                        R.drawable.ic_favourite_on
                    )
                    // isPreset is only queried once playability and canPreset have both passed,
                    // thanks to the && short-circuit.
                    if (playable && presetsUseCases.canPreset(productId, trackId)) {
                        if (presetsUseCases.isPreset(productId, trackId)) options.put(
                            "UNPRESET",
                            R.string.ui_str_nstream_favourites_remove_from_presets,
                            R.drawable.ic_preset_on
                        )
                        else options.put(
                            "PRESET",
                            R.string.ui_str_nstream_favourites_add_to_presets,
                            R.drawable.ic_preset_off
                        )
                    }
                }

                contextIdToTrackId[track.id.value] = track.id

                // The header names hostProductId. The friendly name is the first value the flow
                // emits, so this call suspends until that value arrives.
                Request.Success(
                    ContextMenuContent(
                        hostProductId,
                        Source.fromSourceType(track.source),
                        track.id.value,
                        homeUseCases.observeFriendlyName(hostProductId).first(),
                        (image ?: track.album.images.imageForSize(ImageSize.LARGE))?.toString() ?: "",
                        R.drawable.placeholder_musical_note,
                        track.name,
                        track.artist.name,
                        options,
                        if (playable) getUserPlaylists.invoke(track.id) else hashMapOf(),
                        playable
                    )
                )
            }
        }
    }

    /**
     * Menu for a track inside a playlist. When playable, PLAY_FROM_TRACK is always offered, unlike
     * getContext, which also needs an albumId. Artist and album navigation are always included
     * unless the playlist comes from UPnP.
     */
    suspend fun getPlaylistContext(
        playlistTrackId: TrackId,
        playlistId: PlaylistId,
        hostProductId: ProductId,
        getUserPlaylists: suspend (AudioId) -> Map<String, String>,
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        return when (val track = trackContextUseCases.getTrack(playlistTrackId)) {
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.TRACK_ACCESS, track.message)
            is Request.Success -> {
                val track = track.result
                val options = ContextMenuOptions()
                val playable = playerUseCases.playable(productId, track.audioModes)

                if (playable) {
                    options.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
                    options.put("PLAY_FROM_TRACK", R.string.ui_str_nstream_playlists_button_play_from_this_track, R.drawable.ic_play)
                    options.put("QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue)
                    options.put("QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue)
                }

                // UPnP playlists get no navigation, favourite or preset options at all. Unlike
                // getContext, a non-favourite here never gets UNPRESET, even if it is a preset.
                if (playlistId.source != SourceType.UPNP) {
                    options.put("GO_TO_ARTIST", R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist)
                    options.put("GO_TO_ALBUM", R.string.ui_str_nstream_tidal_go_to_album, R.drawable.ic_album_in_box)

                    if (!favouriteUseCases.isFavourite(playlistTrackId)) {
                        options.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
                    } else {
                        options.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)
                        if (playable && presetsUseCases.canPreset(productId, playlistTrackId)) {
                            if (presetsUseCases.isPreset(productId, playlistTrackId)) options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
                            else options.put("PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off)
                        }
                    }
                }

                // DELETE appears only when the subscribed-playlist use cases report that the user
                // owns this playlist.
                if (subscribedPlaylistUseCases.isOwner(playlistId)) {
                    options.put("DELETE", R.string.ui_str_nstream_tidal_del_track, R.drawable.ic_cross_45deg)
                }

                // The stored value is the requested playlistTrackId, keyed by the fetched track's
                // id string.
                contextIdToTrackId[track.id.value] = playlistTrackId

                Request.Success(
                    ContextMenuContent(
                        hostProductId,
                        Source.fromSourceType(track.source),
                        track.id.value,
                        homeUseCases.observeFriendlyName(hostProductId).first(),
                        track.album.images.imageForSize(ImageSize.LARGE)?.toString() ?: "",
                        getPlaceholder(MediaType.Track),
                        track.name,
                        track.artist.name,
                        options,
                        if (playable) getUserPlaylists(track.id) else hashMapOf(),
                        playable
                    )
                )
            }
        }
    }

    /**
     * Play-queue menu. Its options skip the playability check entirely: play, queue and DELETE are
     * always present. Presetting here needs only canPreset. Artist and album navigation are
     * controlled by the caller's flags.
     */
    suspend fun getPlayqueueContext(
        trackId: TrackId,
        hostProductId: ProductId,
        image: URL?,
        showAlbum: Boolean,
        showArtist: Boolean,
        getUserPlaylists: suspend (AudioId) -> Map<String, String>,
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        // The options are assembled before the track is fetched. If the fetch fails, they are
        // discarded along with the result.
        val options = ContextMenuOptions()

        options.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
        options.put("QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue)
        options.put("QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue)

        if (showArtist) options.put("GO_TO_ARTIST", R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist)
        if (showAlbum) options.put("GO_TO_ALBUM", R.string.ui_str_nstream_tidal_go_to_album, R.drawable.ic_album_in_box)

        if (!favouriteUseCases.isFavourite(trackId)) {
            options.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
        } else {
            options.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)
            // Unlike getContext, there is no playable test in front of canPreset. A favourite can
            // therefore show PRESET even when the product cannot play it.
            if (presetsUseCases.canPreset(productId, trackId)) {
                if (presetsUseCases.isPreset(productId, trackId)) options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
                else options.put("PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off)
            }
        }

        // DELETE is added unconditionally, whatever the favourite or preset state.
        options.put("DELETE", R.string.ui_str_nstream_tidal_del_track, R.drawable.ic_cross_45deg)

        return when (val track = trackContextUseCases.getTrack(trackId)) {
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.TRACK_ACCESS, track.message)
            is Request.Success -> {
                val track = track.result

                contextIdToTrackId[track.id.value] = track.id

                // getUserPlaylists is always invoked here, and the final flag is fixed at true.
                // The image falls back from the given URL to the album's large image, then to "".
                Request.Success(
                    ContextMenuContent(
                        hostProductId,
                        Source.fromSourceType(track.source),
                        track.id.value,
                        homeUseCases.observeFriendlyName(hostProductId).first(),
                        (image ?: track.album.images.imageForSize(ImageSize.LARGE))?.toString() ?: "",
                        R.drawable.placeholder_musical_note,
                        track.name,
                        track.artist.name,
                        options,
                        getUserPlaylists.invoke(track.id),
                        true
                    )
                )
            }
        }
    }
}
