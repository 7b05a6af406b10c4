/*
 * Reports whether Tidal is enabled and whether OAuth is supported, the latter both as a flow and
 * as a snapshot.
 */
package com.ralbenor.naimproduct.model

import kotlinx.coroutines.flow.Flow

interface Tidal {
    val enabled: Boolean

    val oAuthSupported: Flow<Boolean>

    val oAuthSupportedSnapshot: Boolean
}
