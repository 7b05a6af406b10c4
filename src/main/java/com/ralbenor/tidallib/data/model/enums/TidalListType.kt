/*
 * Names list kinds: playlists, albums and tracks, with no value property.
 */
package com.ralbenor.tidallib.data.model.enums

enum class TidalListType {
    Playlists,
    Albums,
    Tracks,
}
