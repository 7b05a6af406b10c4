/*
 * Names artist album filters, each carrying its own name as value.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalArtistAlbumFilter(val value: String) {
    ALL("ALL"),
    COMPILATIONS("COMPILATIONS"),
    EPSANDSINGLES("EPSANDSINGLES"),
    ALBUMS("ALBUMS"),
}
