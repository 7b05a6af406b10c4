/*
 * Track summary combined with the time it was favourited.
 */
package com.ralbenor.qobuzsdk.domain

interface FavouriteTrack : Favourited, TrackSummary
