package com.ralbenor.naimproduct.model

import kotlinx.coroutines.flow.Flow

interface Tidal {
    val enabled: Boolean

    val oAuthSupported: Flow<Boolean?>

    /**
     * This read is non-null, while the oAuthSupported flow may emit null.
     */
    val oAuthSupportedSnapshot: Boolean
}
