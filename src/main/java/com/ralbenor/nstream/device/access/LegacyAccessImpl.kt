package com.ralbenor.nstream.device.access

import com.prirador.domain.entities.access.AccessProtected
import com.ralbenor.naimproduct.model.Access
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Legacy products have no access protection, so nothing on them is ever protected.
 */
class LegacyAccessImpl : Access {
    override val accessProtected: Flow<AccessProtected> = flowOf(AccessProtected())
}
