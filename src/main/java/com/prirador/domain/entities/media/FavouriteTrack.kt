/*
 * Combines Track with the favouritedAt time from Favourited.
 */
package com.prirador.domain.entities.media

interface FavouriteTrack: Track, Favourited
