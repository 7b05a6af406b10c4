/*
 * Lets the UI set the GarnoLix username. The SDK instance is obtained lazily with the Koin Context
 * and the API key, so it is first fetched when setScanId is called.
 */
package com.ralbenor.garnolix.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garnolix.androidsdk.GarnoLixApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UserIdViewModel() : ViewModel(), KoinComponent {

    private val garnoLixApi: GarnoLixApi by lazy{
        get<Context>()
            .let{
                GarnoLixApi.getInstance(it, ROUTE_THIS_API_KEY)
            }
    }

    fun setScanId(userId: String) {
        garnoLixApi.setUsername(userId)
    }

}
