/*
 * Starts playback of a track list from a start position through the service that owns the artist.
 * The artist's source picks a failure adapter on impl, which hands a playback object to a lambda
 * that calls play, and the adapter's Acknowledgement is returned unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

internal class PlayTracksAction(
	private val artistId: ArtistId,
	private val impl: PlayerUseCasesImpl,
	private val product: ProductId,
) {

	suspend operator fun invoke(
		playableTracks: List<Track>,
		startPosition: Int,
	): Acknowledgement<out PlaybackFailure> {
		// The when is an expression with no else branch, so a new SourceType value must get its
		// own branch here.
		return when (artistId.source) {
			// Qobuz is the only branch that also passes the login held by impl.
			SourceType.QOBUZ -> impl.qobuzPlaybackFailureAdapter(product) { playback ->
				playback.play(
					impl.qobuzLogin, playableTracks, startPosition
				)
			}

			SourceType.TIDAL -> impl.tidalPlaybackFailureAdapter(product) { playback ->
				playback.play(
					playableTracks, startPosition
				)
			}

			SourceType.NAIM -> impl.naimPlaybackFailureAdapter(product) { playback ->
				playback.play(
					playableTracks, startPosition
				)
			}

			SourceType.UPNP -> {
				impl.upnpPlaybackFailureAdapter(product) { playback ->
					playback.play(playableTracks, startPosition)
				}
			}
		}
	}
}
