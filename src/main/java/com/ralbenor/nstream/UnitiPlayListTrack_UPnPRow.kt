package com.ralbenor.nstream

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.uniti.UnitiPlaylistTrack
import com.ralbenor.upnp.list.UPNPHistoryStack
import com.ralbenor.upnp.list.UPnPRow

/** Play-queue tracks made from the audio rows of a UPnP list; other rows give null. */
object UnitiPlayListTrack_UPnPRow {
    /** The track keeps the row's own history when it has one, else the stack's path to it. */
    @JvmStatic
    fun unitiPlaylistTrackFromUPnPRow(productId: ProductId, row: UPnPRow, stack: UPNPHistoryStack): UnitiPlaylistTrack? =
        unitiPlaylistTrackFromUPnPRowNoHistory(productId, row, stack)?.apply { row.historyString?.let { uuid = it } }

    /** The track's place in the server's tree is the stack with the row pushed on. */
    @JvmStatic
    fun unitiPlaylistTrackFromUPnPRowNoHistory(productId: ProductId, row: UPnPRow, stack: UPNPHistoryStack): UnitiPlaylistTrack? {
        if (row.isContainer || !row.isAudio) return null
        return UnitiPlaylistTrack().apply {
            text = row.mainText; artist = row.artist; album = row.album; genre = row.genre; duration = "${row.duration}"
            trackOrdinal = "${row.trackOrdinal}"; coverImageURL = row.coverImageURL; trackURI = row.uri; mime = row.mimeType
            audivoMime = UnitiPlaylistTrack.getAudivoMIMETypeForUPnPMIMEType(row.mimeType); objID = row.objID
            uuid = stack.encodeHistoryStackForTrack(row.mainText, row.upnpRowNumber)
            state = UnitiPlaylistTrack.UnitiPlaylistTrackState.UNCHECKED
        }
    }
}
