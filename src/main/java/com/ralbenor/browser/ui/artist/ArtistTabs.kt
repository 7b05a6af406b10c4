/*
 * Creates each of the three artist tab fragments, and ArtistPagerAdapter calls it whenever the
 * pager needs a page.
 */
package com.ralbenor.browser.ui.artist

import com.ralbenor.browser.ui.artist.tabs.ArtistBioTabFragment
import com.ralbenor.browser.ui.artist.tabs.ArtistDiscographyTabFragment
import com.ralbenor.browser.ui.artist.tabs.SimilarArtistTabFragment

interface ArtistTabs{
    fun bio(): ArtistBioTabFragment
    fun discography(): ArtistDiscographyTabFragment
    fun similiarArtists(): SimilarArtistTabFragment
}
