package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Mode

import kotlinx.coroutines.flow.Flow

interface NoiseCancellationUseCases {
    /** @return the currently active mode as well as the status message passed from the headphones */
    val ancMode: Flow<Pair<HeadphonesStatus, Mode>>

    /**
     * @return a pair containing the status message passed from the headphones and true if the transparency plugin is on the data path
     * and set to transparency mode, false otherwise */
    val transparencyEnabled: Flow<Pair<HeadphonesStatus, Boolean>>

    /**
     * Set the active mode and return the status message passed from the headphones in response. */
    suspend fun setAncMode(mode: Mode): HeadphonesStatus

    /**
     * Set whether to show the environment behind the phones or not, and return the status message passed from the
     * headphones in response. */
    suspend fun setTransparencyEnabled(enabled: Boolean): HeadphonesStatus
}
