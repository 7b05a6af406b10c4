/*
 * Wraps one string identifier for a favourite; data class equality and hashing use only that
 * string.
 */
package com.prirador.domain.entities.favourites

data class VTunerFavourite(val ussi: String)
