/*
 * Supplies the cover, description and other-albums tab fragments, with one method for each tab.
 */
package com.ralbenor.browser.ui.album

import com.ralbenor.browser.ui.album.tabs.AlbumCoverTabFragment
import com.ralbenor.browser.ui.album.tabs.AlbumDescriptionTabFragment
import com.ralbenor.browser.ui.album.tabs.OtherAlbumsTabFragment

interface AlbumTabs {
    fun cover(): AlbumCoverTabFragment
    fun description(): AlbumDescriptionTabFragment
    fun otherAlbums(): OtherAlbumsTabFragment
}
