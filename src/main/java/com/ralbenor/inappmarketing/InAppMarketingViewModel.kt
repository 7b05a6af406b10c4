/*
 * View model that forwards each marketing action to an InAppMarketing model obtained for a named
 * screen; the factory carries the screen name into the constructor.
 */
package com.ralbenor.inappmarketing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ralbenor.inappmarketing.model.InAppMarketing
import com.ralbenor.inappmarketing.model.InAppMarketingModel

class InAppMarketingViewModel(screen: String): ViewModel() {

    private val inAppMarketing: InAppMarketing = InAppMarketingModel.inAppMarketingModel(screen)

    /**
     * The fragment loads a blank page when this returns null.
     */
    fun marketingLink(): String? = inAppMarketing.marketingLink()

    fun marketingLinkFollowed() = inAppMarketing.marketingLinkFollowed()

    fun marketingClosed() = inAppMarketing.marketingClosed()

    fun clearMarketing() = inAppMarketing.clearMarketingShownState()

    fun reloadMarketing(screen: String) = inAppMarketing.reloadMarketing(screen)

    class Factory(private val screen: String): ViewModelProvider.NewInstanceFactory() {

        // Ignores modelClass and always builds this view model, so only request
        // InAppMarketingViewModel through it.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = InAppMarketingViewModel(screen) as T
    }
}
