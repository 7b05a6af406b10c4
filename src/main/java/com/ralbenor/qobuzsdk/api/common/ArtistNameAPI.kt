/*
 * Smallest artist shape, with a required numeric id and an optional name.
 */
package com.ralbenor.qobuzsdk.api.common

interface ArtistNameAPI {
    val id: Long
    val name: String?
}
