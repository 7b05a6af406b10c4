/*
 * Picks the ViewModel factory for a lazily resolved owner: the owner's own default factory if it
 * offers one, otherwise the fragment's.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class OwnerViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        (owner as? HasDefaultViewModelProviderFactory)?.let {
            return it.defaultViewModelProviderFactory
        }
        // Reached when the owner does not implement HasDefaultViewModelProviderFactory, so the
        // fragment's default factory is used instead.
        return fragment.defaultViewModelProviderFactory
    }
}
