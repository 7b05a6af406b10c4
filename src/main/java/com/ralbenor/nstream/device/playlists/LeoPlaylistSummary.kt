/*
 * Adapts a LeoPlaylist into the domain PlaylistSummary, computing every field once, at
 * construction.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.BannerImages
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl

import java.net.URL

internal class LeoPlaylistSummary(
    playlist: LeoPlaylist,
    url: URL?,
    impl: LeoPlaylistsImpl
) : PlaylistSummary {
    /**
     * The id is built from both the playlist's ussi and its product id.
     */
    override val id: PlaylistId = LeoIdentifyBodger.playlistId(playlist.ussi, playlist.productItem.productId)
    override val title: String = playlist.name
    override val banners: BannerImages = EmptyBannerImages()
    /**
     * A non-null url gives one image that is returned for every size; otherwise the image set
     * comes from impl's playlist extension, evaluated now rather than on access.
     */
    override val images: CompositionalImage = if (url != null) {
        CompositionalImage.Single(SingleImage(url))
    } else {
        CompositionalImage.Multiple(with(impl) { playlist.getPlaylistImageSet() })
    }
    override val source: SourceType = SourceType.NAIM
    /**
     * Description and owner are always empty strings, and the banners never yield a URL.
     */
    override val description: String = ""
    override val owner: String = ""
    /**
     * Both timestamps are converted through UnixTimeImpl's extension when the summary is
     * constructed.
     */
    override val createdAt: UnixTime = with(UnixTimeImpl) { playlist.timeStamp.toUnixTime() }
    override val modifiedAt: UnixTime = with(UnixTimeImpl) { playlist.updated.toUnixTime() }
}
