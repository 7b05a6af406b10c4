/*
 * Feeds the rooms screen with firmware-update and marketing-icon state, and records when in-app
 * marketing is shown from it.
 */
package com.ralbenor.nstream.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.ralbenor.nstream.InAppMarketingModel
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.model.InAppMarketing

class RoomListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast throws at construction if the model returned for this screen is not an
     * InAppMarketing.
     */
    private val _inAppMarketing = InAppMarketingModel.inAppMarketingModel("screen_rooms") as InAppMarketing

    val areFirmwareUpdatesAvailable: LiveData<Boolean>
        get() = DeviceManager.deviceManager().observableFirmwareUpdatesAvailable

    val showMarketingIcon: LiveData<Boolean>
        get() = _inAppMarketing.showMarketingIcon()

    fun showInAppMarketing() {
        _inAppMarketing.marketingShownFromScreen("screen_rooms")
    }
}
