/*
 * Track that also carries the time it was favourited.
 */
package com.ralbenor.qobuzsdk.api.common

interface FavouriteTrackAPI: FavouritedAPI, TrackAPI
