/*
 * Declares marketing operations: an icon-visibility LiveData, reload, link lookup, and shown,
 * followed and closed tracking.
 */
package com.ralbenor.inappmarketing.model

import androidx.lifecycle.LiveData

interface InAppMarketing {
    fun showMarketingIcon(): LiveData<Boolean>
    fun clearMarketingShownState()
    fun reloadMarketing(screen: String)
    fun marketingLink(): String?
    fun marketingShownFromScreen(screen: String)
    fun marketingLinkFollowed()
    fun marketingClosed()
}
