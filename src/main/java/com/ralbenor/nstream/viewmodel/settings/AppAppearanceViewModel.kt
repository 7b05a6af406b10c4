/*
 * Links the appearance setting to the app preferences store. The stored value is observed as
 * LiveData built from the store's flow, and setAppAppearance writes straight to the store without
 * touching that LiveData itself.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppAppearanceViewModel : ViewModel(), KoinComponent {

    private val appPrefsDataStore: AppPrefsDataStore by inject()

    val appAppearance = appPrefsDataStore.appAppearance.asLiveData()

    fun setAppAppearance(appAppearance: AppAppearance) {
        appPrefsDataStore.setAppAppearance(appAppearance)
    }
}
