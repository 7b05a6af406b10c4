/*
 * Kinds of browse entry; BrowseItem and BrowsePath both default to Directory.
 */
package com.prirador.domain.entities.legacybrowse

enum class BrowseItemType {
    Track, Album, Directory
}
