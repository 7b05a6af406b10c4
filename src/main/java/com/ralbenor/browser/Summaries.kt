/*
 * Converts media domain entities into Summary rows for display, each mapper building a SummaryImpl
 * from one source entity. Every mapper takes showProvider and passes it with the entity's source
 * to sourceImage, so one flag controls whether provider badges appear. Artwork becomes a
 * MediaItemImage, either a single image or a multiple one, paired with a placeholder chosen by
 * media type. Entities that lack streaming or lyric data get false flags, and omitted playable and
 * audioModes fall back to SummaryImpl's defaults.
 */
package com.ralbenor.browser

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.sharedui.Summary
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.ProviderImage
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.sharedui.image.placeholderImage

/**
 * Albums use the album artist's name as subtitle and copy the streaming, lyric, playback and
 * audio-mode data straight from the entity.
 */
internal fun List<AlbumSummary>.toAlbumSummary(
    showProvider: Boolean
): List<Summary<AlbumId>> =
    map {
        SummaryImpl(
            id = it.id,
            image = MediaItemImage.Single(it.images, getPlaceholder(MediaType.Album)),
            title = it.name,
            subtitle = it.artist.name,
            hiresStreamable = it.hiresStreamable,
            maxStreamable = it.maxStreamable,
            explicitLyrics = it.explicitLyrics,
            playable = it.playable,
            audioModes = it.audioModes,
            source = sourceImage(it.source, showProvider)
        )
    }

/**
 * Playlists carry no playability or audio-mode data here, so playable takes the default true and
 * audioModes stays empty.
 */
internal fun List<PlaylistSummary>.toPlaylistSummary(
    showProvider: Boolean
): List<Summary<PlaylistId>> =
    map {
        SummaryImpl(
            id = it.id,
            // Prefer the large banner when present, otherwise fall back to the playlist images
            image = it.banners.bannerForSize(BannerImageSize.LARGE)
                ?.let { banner ->
                    MediaItemImage.Single(object : Images {
                        // The banner is returned for every requested size, so a request for any
                        // ImageSize yields the large banner.
                        override fun imageForSize(size: ImageSize) = banner
                    }, getPlaceholder(MediaType.Playlist))
                } ?: it.images.toMediaItemImage(MediaType.Playlist),
            title = it.title,
            subtitle = it.owner,
            hiresStreamable = false,
            maxStreamable = false,
            explicitLyrics = false,
            source = sourceImage(it.source, showProvider)
        )
    }

/**
 * Tracks show their album's artwork and use the album name as subtitle, not the artist.
 */
internal fun List<Track>.toTrackSummary(
    showProvider: Boolean
): List<Summary<TrackId>> =
    map {
        SummaryImpl(
            id = it.id,
            image = MediaItemImage.Single(it.album.images, getPlaceholder(MediaType.Track)),
            title = it.name,
            subtitle = it.album.name,
            hiresStreamable = it.hiresStreamable,
            maxStreamable = it.maxStreamable,
            explicitLyrics = it.explicitLyrics,
            playable = it.playable,
            audioModes = it.audioModes,
            source = sourceImage(it.source, showProvider)
        )
    }

/**
 * Artists get a blank subtitle, false quality and lyric flags, and the defaults for playable and
 * audioModes.
 */
internal fun List<Artist>.toArtistSummary(
    showProvider: Boolean
): List<Summary<ArtistId>> =
    map {
        SummaryImpl(
            id = it.id,
            image = it.images.toMediaItemImage(MediaType.Artist),
            title = it.name,
            subtitle = "",
            hiresStreamable = false,
            maxStreamable = false,
            explicitLyrics = false,
            source = sourceImage(it.source, showProvider)
        )
    }

/**
 * Favourites take their placeholder from their own media field, so an album favourite and a
 * playlist favourite get different fallback art.
 */
internal fun toFavouriteSummary(
    favourites: List<Favourite>,
    showProvider: Boolean
): List<Summary<FavouriteId>> =
    favourites.map {
        SummaryImpl(
            id = it.id,
            image = it.images.toMediaItemImage(it.media),
            title = it.name,
            subtitle = it.context,
            hiresStreamable = it.isHires,
            maxStreamable = it.isMax,
            explicitLyrics = it.hasExplicitLyrics,
            playable = it.playable,
            audioModes = it.audioModes,
            source = sourceImage(it.source, showProvider)
        )
    }

/**
 * Presets never report hi-res streaming, while the max flag and explicit lyrics come from Preset's
 * own methods.
 */
internal fun toPresetSummary(
    presets: List<Preset>,
    showProvider: Boolean
): List<Summary<PresetId>> =
    presets.map {
        // Both artwork branches ask the preset for its media type to pick the placeholder.
        SummaryImpl(
            id = it.id,
            image = when (val artwork = it.artwork) {
                is CompositionalImage.Multiple -> MediaItemImage.Mutiple(artwork.images, getPlaceholder(it.mediaType()))
                is CompositionalImage.Single -> MediaItemImage.Single(artwork.image, getPlaceholder(it.mediaType()))
            },
            title = it.name,
            subtitle = "",
            hiresStreamable = false,
            maxStreamable = it.isMax(),
            explicitLyrics = it.hasExplicitLyrics(),
            source = sourceImage(it.source(), showProvider)
        )
    }

/**
 * Shared by the playlist, artist and favourite mappers so every composite artwork maps to the same
 * MediaItemImage variant.
 */
internal fun CompositionalImage.toMediaItemImage(mediaType: MediaType) =
    when (this) {
        is CompositionalImage.Single -> {
            MediaItemImage.Single(image, getPlaceholder(mediaType))
        }

        is CompositionalImage.Multiple -> {
            MediaItemImage.Mutiple(images, getPlaceholder(mediaType))
        }
    }

/**
 * Genres use the generic placeholderImage instead of a media-type placeholder, since a genre has
 * no MediaType here.
 */
internal fun GenreSummary.toMediaItemImage() =
    when (val images = this@toMediaItemImage.images) {
        is CompositionalImage.Single -> MediaItemImage.Single(images.image, placeholderImage())
        is CompositionalImage.Multiple -> MediaItemImage.Mutiple(images.images, placeholderImage())
    }

/**
 * Because the when is used as a value, it must cover every SourceType. When showProvider is false,
 * every source, for example TIDAL, yields ProviderImage.None.
 */
private fun sourceImage(sourceType: SourceType, showProvider: Boolean) : ProviderImage =
    if (showProvider) when (sourceType) {
        SourceType.QOBUZ -> ProviderImage.Qobuz
        SourceType.TIDAL -> ProviderImage.Tidal
        SourceType.NAIM -> ProviderImage.Naim
        SourceType.UPNP -> ProviderImage.UPnP
    } else ProviderImage.None
