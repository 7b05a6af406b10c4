/*
 * Sends a track list to playback through the service that owns the artist, like PlayTracksAction
 * but with play given the tracks alone. The artist's source picks a failure adapter on impl, and
 * that adapter's Acknowledgement is returned unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal class PlayTracksFallbackAction(
	private val artistId: ArtistId,
	private val impl: PlayerUseCasesImpl,
	private val product: ProductId,

) {

	suspend operator fun invoke(
		playableTracks: List<Track>,
		startPosition: Int
	): Acknowledgement<out PlaybackFailure> {
		return when (artistId.source) {
			// As in PlayTracksAction, Qobuz is the only branch that also hands over
			// impl.qobuzLogin before the track list.
			SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(product) { api ->
				api.play(
					impl.qobuzLogin,
					playableTracks
				)
			}

			SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(product) { api ->
				api.play(
					playableTracks
				)
			}

			SourceType.NAIM -> impl.naimPlaybackFailureAdapter(product) { api ->
				api.play(
					playableTracks
				)
			}

			SourceType.UPNP -> {
				impl.upnpPlaybackFailureAdapter(product) { api -> api.play(playableTracks) }
			}
		}
	}
}
