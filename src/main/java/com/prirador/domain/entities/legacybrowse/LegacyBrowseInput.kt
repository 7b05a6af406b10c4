/*
 * Inputs that legacy browsing covers; each BrowseItem names the one it came from.
 */
package com.prirador.domain.entities.legacybrowse

enum class LegacyBrowseInput {
    USB, Radio, UPnP
}
