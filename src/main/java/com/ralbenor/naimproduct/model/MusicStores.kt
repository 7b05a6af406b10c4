/*
 * Observable list of music stores, plus a flag for viewing network drives.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.MusicStore
import kotlinx.coroutines.flow.StateFlow

interface MusicStores
{
    val musicStores: StateFlow<List<MusicStore>>
    val canViewNetworkDrives: Boolean
}
