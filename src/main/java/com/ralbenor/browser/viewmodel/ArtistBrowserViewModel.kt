/*
 * ViewModel with no members of its own; prefetch and content error-handling calls go to delegates
 * created for each instance.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.ViewModel

import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

class ArtistBrowserViewModel : ViewModel(),
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate()
