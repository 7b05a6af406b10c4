/*
 * An AlbumSummary that also records, through Favourited, when it was favourited.
 */
package com.prirador.domain.entities.media

interface FavouriteAlbum: AlbumSummary, Favourited
