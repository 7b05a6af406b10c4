/*
 * Exposes a discovered Leo device as a remote search target, copying its id and friendly name when
 * constructed.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.search.RemoteSearchTarget
import com.ralbenor.nstream.device.Leo

class LeoSearchTarget internal constructor(leo: Leo) : RemoteSearchTarget {
    override val productId: ProductId = leo.id
    override val name = leo.friendlyName
}
