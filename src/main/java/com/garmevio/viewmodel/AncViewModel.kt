/*
 * Bridges the ANC use cases to the UI. Three state flows become observable LiveData, and the
 * suspend setters forward each change and return the resulting HeadphonesStatus.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Mode
import com.prirador.domain.usecases.AncUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AncViewModel : ViewModel(), KoinComponent {
    private val ancUseCases by inject<AncUseCases>()

    val isEnableAnc = ancUseCases.isEnableMode.asLiveData()
    val ancMode = ancUseCases.mode.asLiveData()
    val isTransparencyEnable = ancUseCases.isTransparencyEnable.asLiveData()

    /**
     * Suspends until AncUseCases finishes, so callers get the status directly instead of waiting
     * on the observed LiveData.
     */
    suspend fun setAncEnable(isEnable: Boolean): HeadphonesStatus = ancUseCases.setAncEnable(isEnable)

    suspend fun setTransparencyEnable(isEnable: Boolean): HeadphonesStatus = ancUseCases.setTransparencyEnable(isEnable)

    suspend fun setAncMode(mode: Mode): HeadphonesStatus = ancUseCases.setMode(mode)

}
