package com.prirador.domain.entities.media

import com.ralbenor.types.UnixTime

interface Favourited {
    /**
     * Nullable, so code ordering by this time must handle entries without one.
     */
    val favouritedAt: UnixTime?
}
