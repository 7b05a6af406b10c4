/*
 * Six browser sort modes, some paired as ascending and descending variants.
 */
package com.prirador.domain.entities.appsettings

enum class BrowserSort {
    Alphabetical, Server, NameAscending, NameDescending, ArtistAscending, ArtistDescending
}
