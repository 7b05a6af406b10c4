/*
 * Answers capability queries, either for a single feature or for whether a list of audio modes is
 * playable.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.media.AudioMode

interface ProductFeatures {
    fun hasFeature(capability: ProductFeature): Boolean
    fun playable(audioModes: List<AudioMode>): Boolean
}
