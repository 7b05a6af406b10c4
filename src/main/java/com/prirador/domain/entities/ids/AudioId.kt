/*
 * Common shape for media identifiers: a string value paired with the SourceType it belongs to.
 */
package com.prirador.domain.entities.ids

import com.prirador.domain.entities.media.SourceType

interface AudioId {
    val value: String
    val source: SourceType
    override fun equals(other: Any?): Boolean
}
