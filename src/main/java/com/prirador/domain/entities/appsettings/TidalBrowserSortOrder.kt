/*
 * Five sort keys, used as the map keys and selected key in TidalBrowserSort.
 */
package com.prirador.domain.entities.appsettings

enum class TidalBrowserSortOrder {
    DateAdded, Title, AlbumName, ArtistName, ReleaseDate
}
