/*
 * Names search types, each paired with a value string.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalSearchType(val value: String) {
    TRACKS("TRACKS"),
    ALBUMS("ALBUMS"),
    ARTISTS("ARTISTS"),
    PLAYLISTS("PLAYLISTS"),
    /**
     * The only constant whose value is empty rather than its name.
     */
    UNKNOWN("")
}
