/*
 * Album summary combined with the time it was favourited.
 */
package com.ralbenor.qobuzsdk.domain

interface FavouriteAlbum : Favourited, AlbumSummary
