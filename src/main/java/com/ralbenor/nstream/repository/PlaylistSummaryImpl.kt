/*
 * Playlist summary that takes id, title and dates from the caller, builds artwork through the
 * catalogue from the TDLPlaylist, and serves one optional URL as the banner for every size.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.BannerImages
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl.Companion.toUnixTime

import java.net.URL
import java.util.Date

internal class PlaylistSummaryImpl constructor(
    override val id: PlaylistId,
    override val title: String,
    catalogue: WorkaroundTidalCatalogue,
    playlist: TDLPlaylist,
    createdDate: Date,
    modifiedDate: Date,
    url: URL?): PlaylistSummary {
    override val banners: BannerImages = UrlBannerImages(url)
    override val images: CompositionalImage = catalogue.createCompositionalImage(playlist)
    override val source: SourceType = SourceType.TIDAL
    /**
     * Description and owner are always empty and are never read from the playlist.
     */
    override val description: String = ""
    override val owner: String = ""
    override val createdAt: UnixTime
    override val modifiedAt: UnixTime

    /**
     * Both timestamps are converted from the given Dates once, at construction.
     */
    init {
        this.createdAt = createdDate.toUnixTime()
        this.modifiedAt = modifiedDate.toUnixTime()
    }
}
