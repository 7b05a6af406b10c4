/*
 * Four Long values, one each for albums, artists, playlists and tracks.
 */
package com.ralbenor.qobuzsdk.domain

interface LastUpdate {
    val albums: Long
    val artists: Long
    val playlists: Long
    val tracks: Long
}
