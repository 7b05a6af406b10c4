/*
 * Marker subtype of AudioId that adds no members and, unlike its sibling ids, is not Parcelable.
 */
package com.prirador.domain.entities.ids

interface ListAudioId : AudioId {
}
