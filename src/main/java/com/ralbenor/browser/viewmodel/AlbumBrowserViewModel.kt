/*
 * ViewModel with no members of its own; every PrefetchDelegate call goes to its own Prefetch
 * instance.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.ViewModel

import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch

class AlbumBrowserViewModel : ViewModel(), PrefetchDelegate by Prefetch()
