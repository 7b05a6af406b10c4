/*
 * Resolves the owner lazily and returns its default ViewModel factory when available, falling back
 * to the fragment's factory.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        ((owner as? HasDefaultViewModelProviderFactory)?.let {
            return it.defaultViewModelProviderFactory
        })
        // Fallback for owners lacking HasDefaultViewModelProviderFactory, because the non-local
        // return above skips this line otherwise.
        return fragment.defaultViewModelProviderFactory
    }
}
