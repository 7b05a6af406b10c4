/*
 * Identifies an audio list by its source and an optional string value.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.ListAudioId
import com.prirador.domain.entities.media.SourceType

data class ListAudioIdImpl(override val source: SourceType, override val value: String = "") : ListAudioId
