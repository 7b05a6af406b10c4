/*
 * Fetches one page of editorial tracks for a type and category, starting at offset, by delegating
 * to TidalImpl and returning its nullable result unchanged.
 */
package com.ralbenor.tidalbrowser.repository

import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes

internal suspend fun playEditorialTracksMusicBrowserFlow(
    tidalImpl: TidalImpl,
    editorialType: TidalEditorialTypes,
    category: String,
    offset: Int
): MusicBrowserList<MusicBrowserTidalTrack>? {
    return tidalImpl.editorialTracks(editorialType, category, offset)
}
