/*
 * Full artist data combined with the time it was favourited.
 */
package com.ralbenor.qobuzsdk.domain

interface FavouriteArtist : Favourited, Artist
