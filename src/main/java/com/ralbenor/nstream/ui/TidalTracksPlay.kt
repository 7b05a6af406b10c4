/*
 * Converts Tidal browser tracks into domain track objects and asks the activity's view model to
 * play them from a chosen track. Each track's artist, album and track ids come from its single id
 * through TidalIdentifyBodger, and a failed play acknowledgement is shown as a playback error.
 */
package com.ralbenor.nstream.ui

import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.model.types.implementations.media.AlbumSummaryImpl
import com.ralbenor.model.types.implementations.media.ArtistSummaryImpl
import com.ralbenor.model.types.implementations.media.TrackImpl
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.types.Acknowledgement

import java.net.URL

internal suspend fun tidalTracksPlay(
	tidalTracks: List<MusicBrowserTidalTrack>, activity: ModuleLauncherStopGapActivity, firstTrack: MusicBrowserTidalTrack
) {
	val mapped =
		tidalTracks.map { track ->
			val artist: ArtistSummary =
				ArtistSummaryImpl(
					TidalIdentifyBodger.artistId(track.id), track.artistName, SourceType.TIDAL
				)
			val album: AlbumSummary =
				AlbumSummaryImpl(
					TidalIdentifyBodger.albumId(track.id), track.albumName,
					object : Images {
						// Every requested size gets the same URL built from track.image; a
						// malformed value throws MalformedURLException here, only when an image is
						// asked for.
						override fun imageForSize(size: ImageSize): URL {
							return URL(track.image)
						}
					}, SourceType.TIDAL, artist = artist
				)
			TrackImpl(
				TidalIdentifyBodger.trackId(track.id), track.title, 0, track.id, SourceType.TIDAL,
				audioModes = track.audioModes.map { audioMode -> activity.mapAudioMode(audioMode) },
				album = album, artist = artist
			)
		}
	val result =
		activity._workaroundViewModel.play(mapped, TidalIdentifyBodger.trackId(firstTrack.id))
	if (result is Acknowledgement.Failure) {
		activity.showPlaybackError(
			PlaybackError(
				result.reason, result.message, result.getMessage
			)
		)
	}
}
