/*
 * Declares Anc controls. Flows report the enable state, the current Mode and transparency, and
 * each suspending setter returns a HeadphonesStatus.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Mode
import kotlinx.coroutines.flow.Flow

interface AncUseCases {
    val isEnableMode: Flow<Boolean>
    val mode: Flow<Mode>
    val isTransparencyEnable: Flow<Boolean>

    suspend fun setAncEnable(isEnable: Boolean): HeadphonesStatus

    suspend fun setMode(ancMode: Mode): HeadphonesStatus

    suspend fun setTransparencyEnable(isEnable: Boolean): HeadphonesStatus
}
