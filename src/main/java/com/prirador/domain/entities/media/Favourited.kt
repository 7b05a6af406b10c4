/*
 * Adds the UnixTime at which an item was favourited to the types that mix it in.
 */
package com.prirador.domain.entities.media

import com.ralbenor.types.UnixTime

interface Favourited {
    val favouritedAt: UnixTime
}
