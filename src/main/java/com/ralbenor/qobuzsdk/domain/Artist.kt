/*
 * Artist summary extended with images and a non-null album count.
 */
package com.ralbenor.qobuzsdk.domain

interface Artist : ArtistSummary {
    val images: Images
    val albumCount: Int
}
