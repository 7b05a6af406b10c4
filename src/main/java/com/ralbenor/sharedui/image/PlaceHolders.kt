/*
 * Maps media types and genres to the drawable resources used as artwork placeholders, offered both
 * as extensions and as plain functions.
 */
package com.ralbenor.sharedui.image

import androidx.annotation.DrawableRes
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.sharedui.R

@DrawableRes
fun MediaType.placeholderImage(): Int =
    when (this) {
        MediaType.Track -> R.drawable.placeholder_musical_note
        MediaType.Album -> R.drawable.placeholder_album
        MediaType.Artist -> R.drawable.placeholder_artist
        MediaType.Playlist -> R.drawable.placeholder_playlist
        MediaType.IRadio -> R.drawable.placeholder_radio_internet
        MediaType.Fm -> R.drawable.placeholder_radio_analogue
        MediaType.Dab -> R.drawable.placeholder_radio_digital
        MediaType.Spotify -> R.drawable.placeholder_spotify
    }

/**
 * The receiver is never read, so every genre gets the same drawable.
 */
@DrawableRes
fun GenreSummary.placeholderImage(): Int =
    R.drawable.placeholder_genres

/**
 * Same drawable as the Track placeholder. On the JVM its getter is named getPresetPlaceholder,
 * which is why the function form below needs a different JvmName.
 */
@get:DrawableRes
val presetPlaceholder: Int
    get() = R.drawable.placeholder_musical_note

@DrawableRes
fun getPlaceholder(mediaType: MediaType) =
    mediaType.placeholderImage()

/**
 * Function form of presetPlaceholder.
 */
@DrawableRes
@JvmName("presetPlaceholderRes")
fun getPresetPlaceholder() =
    presetPlaceholder
