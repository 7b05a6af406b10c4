/*
 * Lists the four kinds of favourite that the browser shows as tabs.
 */
package com.ralbenor.qobuzbrowser.ui.favourites

enum class Favourite {
  PLAYLISTS, ALBUMS, TRACKS, ARTISTS
}
