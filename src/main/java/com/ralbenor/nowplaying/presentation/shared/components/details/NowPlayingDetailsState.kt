/*
 * Collects everything a now-playing details view displays into one immutable value: artwork URLs,
 * favourite and source-icon flags, station details, social links and compact metadata text. Every
 * property has a default, so a bare instance is blank strings, false flags, placeholder 0 and
 * NotFavourable.
 */
package com.ralbenor.nowplaying.presentation.shared.components.details

import com.prirador.domain.entities.nowplaying.FavouriteState

/**
 * sourceIcon alone is nullable, yet defaults to an empty string, so readers must handle both null
 * and "".
 */
data class NowPlayingDetailsState(
    val artworkPrimaryUrl: String = "",
    val artworkUrl: String = "",
    val artworkArtistUrl: String = "",
    val artworkSourceUrl: String = "",
    val artworkTrackUrl: String = "",
    val artworkPlaceholder: Int = 0,
    val shouldShowFavourite: Boolean = false,
    val favouriteState: FavouriteState = FavouriteState.NotFavourable,
    val shouldShowSourceIcon: Boolean = false,
    val sourceIcon: String? = "",
    val details1: String = "",
    val details2: String = "",
    val details3: String = "",
    val details4: String = "",
    val frequency: String = "",
    val shouldShowStationDetails: Boolean = false,
    val isInternetRadio: Boolean = false,
    val isLive: Boolean = false,
    val source: String = "",
    val socialFB: String = "",
    val socialIG: String = "",
    val socialUrl: String = "",
    val socialX: String = "",
    val country: String = "",
    val genre: String = "",
    val language: String = "",
    val artist: String = "",
    val track: String = "",
    val station: String = "",
    val isLegacy: Boolean = false,
    val miniMetadataTitle: String = "",
    val miniMetadataSubtitle: String = "",
    val miniMetadataAlbum: String = ""
) {
    /**
     * Any one non-whitespace social field makes this true; socialIG = "  " with the rest empty
     * gives false.
     */
    fun hasSocialUrls(): Boolean = socialFB.isNotBlank() || socialIG.isNotBlank() || socialUrl.isNotBlank() || socialX.isNotBlank()
}
