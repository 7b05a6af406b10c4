/*
 * Streams the current Links status as a flow whose values may be null.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.links.Links
import kotlinx.coroutines.flow.Flow

interface LinkManager
{
    val linkStatus: Flow<Links?>
}
