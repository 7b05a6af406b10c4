/*
 * Builds an editorial category from an API record and a type supplied by the caller. The has-flags
 * fall back to false when the record leaves them null. The init block picks the image by type.
 * Genres and moods use their own ImageEntity factories. Rising and featured categories log a
 * warning and get an empty image, as does a record with no image string.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.editorial.GetEditorialCategory
import com.ralbenor.tidalsdk.models.EditorialCategory
import com.ralbenor.tidalsdk.models.EditorialTypes
import com.ralbenor.tidalsdk.models.Image
import timber.log.Timber

internal class EditorialCategoryEntity(getEditorialCategory: GetEditorialCategory, override val type: EditorialTypes): EditorialCategory {

    override val name: String = getEditorialCategory.name
    override val image: Image
    override val hasAlbums: Boolean = getEditorialCategory.hasAlbums ?: false
    override val hasTracks: Boolean = getEditorialCategory.hasTracks ?: false
    override val hasPlaylists: Boolean = getEditorialCategory.hasPlaylists ?: false
    override val hasArtists: Boolean = getEditorialCategory.hasArtists ?: false

    private val path = getEditorialCategory.path

    /**
     * Returns the category's path rather than its display name, so string conversion yields the
     * path.
     */
    override fun toString(): String {
        return path
    }

    init {
        // Copying to a local lets the null check smart-cast the value for the factory calls.
        var nullImage: String?
        nullImage = getEditorialCategory.image
        if (nullImage != null) {
            // Exhaustive over EditorialTypes, so a new type needs its own branch here before this
            // compiles.
            image = when (type) {
                EditorialTypes.GENRES -> ImageEntity.genreImages(nullImage)
                EditorialTypes.MOODS -> ImageEntity.moodImages(nullImage)
                EditorialTypes.RISING -> {
                    Timber.w("Tidal indicated that the %s category wouldnt have images. %s", type.toString(), nullImage)
                    ImageEntity(null, listOf())
                }
                EditorialTypes.FEATURED -> {
                    Timber.w("Tidal indicated that the %s category wouldnt have images. %s", type.toString(), nullImage)
                    ImageEntity(null, listOf())
                }
            }
        } else {
            // Same empty image as the rising and featured cases.
            image = ImageEntity(null, listOf())
        }

    }
}
