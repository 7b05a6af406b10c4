/*
 * Packs a product ID and a source-specific ID into one newline-joined string inside NAIM-sourced
 * ID wrappers, and unpacks such strings back into an UnpackedId. The factory functions build
 * "productId\nussi". Each unbodgeLeoItem overload reads an ID's value and passes it to one private
 * parser that splits on newlines. productId sends a NAIM-sourced AudioId by its type to those
 * overloads and keeps only the product part.
 */
package com.ralbenor.audiometadata.core

import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ListAudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.model.types.implementations.media.ListAudioIdImpl
import kotlinx.parcelize.Parcelize

object LeoIdentifyBodger {
  /**
   * Create bodged IDs containing the product ID and the original source specific ID, separated
   * with a new line
   */
  fun trackId(ussi: String, productId: ProductId): TrackId =
      BodgeLeoTrackId("${productId.value}\n$ussi")

  /**
   * As with trackId, product ID "p1" and ussi "abc" give the value "p1\nabc", which unpacks to
   * source ID "abc" and product "p1".
   */
  fun albumId(ussi: String, productId: ProductId): AlbumId =
      BodgeLeoAlbumId("${productId.value}\n$ussi")

  fun artistId(ussi: String, productId: ProductId): ArtistId =
      BodgeLeoArtistId("${productId.value}\n$ussi")

  fun playlistId(ussi: String, productId: ProductId): PlaylistId =
      BodgeLeoPlaylistId("${productId.value}\n$ussi")

  fun genreId(ussi: String, productId: ProductId): GenreId =
      BodgeGenreIdImpl("${productId.value}\n$ussi")

  fun unavailableId(ussi: String, productId: ProductId): UnavailablePlaylistTrackId =
      BodgeUnavailablePlaylistTrackId("${productId.value}\n$ussi")

  /**
   * Holds only the product ID with no newline, so unpacking it splits into one element and gives
   * that same string as both the source ID and the product ID.
   */
  fun listAudioId(productId: ProductId): ListAudioId =
      ListAudioIdImpl(SourceType.NAIM, productId.value)

  /**
   * These overloads do not check the source type. If the ussi itself held a newline, "p1\na\nb"
   * would unpack to source ID "b", because the parser keeps only the first and last parts.
   */
  fun unbodgeLeoItem(trackId: TrackId): UnpackedId = unbodgeLeoItem(trackId.value)
  fun unbodgeLeoItem(albumId: AlbumId): UnpackedId = unbodgeLeoItem(albumId.value)
  fun unbodgeLeoItem(artistId: ArtistId): UnpackedId = unbodgeLeoItem(artistId.value)
  fun unbodgeLeoItem(playlistId: PlaylistId): UnpackedId = unbodgeLeoItem(playlistId.value)
  fun unbodgeLeoItem(genreId: GenreId): UnpackedId = unbodgeLeoItem(genreId.value)
  fun unbodgeLeoItem(iRadioId: IRadioId): UnpackedId = unbodgeLeoItem(iRadioId.value)
  fun unbodgeLeoItem(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): UnpackedId = unbodgeLeoItem(unavailablePlaylistTrackId.value)
  fun unbodgeLeoItem(listAudioId: ListAudioId): UnpackedId = unbodgeLeoItem(listAudioId.value)

  /**
   * Gives null for IDs of any other source and for NAIM IDs of types not listed, such as IRadioId
   * or UnavailablePlaylistTrackId, even though unbodgeLeoItem overloads exist for them.
   */
  fun productId(audioId: AudioId): ProductId? =
      when {
        // Checking the source first keeps IDs from other sources out of the newline parser.
        audioId.source == SourceType.NAIM ->
            when (audioId) {
              is TrackId -> unbodgeLeoItem(audioId)
              is AlbumId -> unbodgeLeoItem(audioId)
              is ArtistId -> unbodgeLeoItem(audioId)
              is PlaylistId -> unbodgeLeoItem(audioId)
              is GenreId -> unbodgeLeoItem(audioId)
              is ListAudioId -> unbodgeLeoItem(audioId)
              else -> null
            }?.productId
        else -> null
      }

  // Bodged IDs hold the product ID first and the source specific ID last
  private fun unbodgeLeoItem(id: String): UnpackedId =
      id.split('\n').let { split -> UnpackedId(split.last(), ProductIdentity(split.first())) }

  /**
   * Removes at most one slash: "//a" becomes "/a", and a string without a leading slash is
   * returned unchanged.
   */
  fun String.stripLeadingSlash(): String = if (startsWith("/")) substring(1) else this

  /**
   * The factories never pass a source, so every wrapper built here reports NAIM. That is what lets
   * productId unpack it.
   */
  @Parcelize
  private data class BodgeLeoTrackId(
      override val value: String,
      override val source: SourceType = SourceType.NAIM
  ) : TrackId

  @Parcelize
  private data class BodgeLeoAlbumId(
      override val value: String,
      override val source: SourceType = SourceType.NAIM
  ) : AlbumId

  @Parcelize
  private data class BodgeLeoArtistId(
      override val value: String,
      override val source: SourceType = SourceType.NAIM
  ) : ArtistId

  @Parcelize
  private data class BodgeLeoPlaylistId(
      override val value: String,
      override val source: SourceType = SourceType.NAIM
  ) : PlaylistId

  @Parcelize
  private data class BodgeGenreIdImpl(
      override val value: String,
      override val source: SourceType = SourceType.NAIM
  ) : GenreId

  @Parcelize
  private data class BodgeUnavailablePlaylistTrackId(
      override val value: String,
      override val source: SourceType = SourceType.NAIM
  ) : UnavailablePlaylistTrackId
}
