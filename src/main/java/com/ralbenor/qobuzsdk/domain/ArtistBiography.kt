/*
 * Holds an artist's biography as a single non-null string.
 */
package com.ralbenor.qobuzsdk.domain

interface ArtistBiography {
    val bio: String
}
