/*
 * Describes an item by an id of type T, title, subtitle, image, optional source image, playback
 * flags and audio modes; toPlayableSummary returns a Summary for a given playable flag.
 */
package com.ralbenor.sharedui

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.ProviderImage

interface Summary<T> {
    val id: T
    val title: String
    val subtitle: String
    val image: MediaItemImage
    val source: ProviderImage?
    val playable: Boolean
    val hiresStreamable: Boolean
    val maxStreamable: Boolean
    val explicitLyrics: Boolean
    val audioModes: List<AudioMode>

    fun toPlayableSummary(playable: Boolean): Summary<T>
}
