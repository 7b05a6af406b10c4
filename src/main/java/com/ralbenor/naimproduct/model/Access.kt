/*
 * Exposes whether access is protected, as a Flow of AccessProtected values.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.access.AccessProtected

import kotlinx.coroutines.flow.Flow

interface Access {

    val accessProtected: Flow<AccessProtected>

}
