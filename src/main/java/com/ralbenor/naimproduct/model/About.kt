/*
 * Exposes product information to observers as a Flow of AboutProduct values.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.rooms.AboutProduct

import kotlinx.coroutines.flow.Flow

interface About {
    val aboutProduct: Flow<AboutProduct>
}
