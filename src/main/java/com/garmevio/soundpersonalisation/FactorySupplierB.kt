/*
 * Returns the owner's default ViewModelProvider.Factory when the lazily resolved owner implements
 * HasDefaultViewModelProviderFactory. Otherwise it returns the stored fragment's default factory,
 * so a factory is always returned.
 */
package com.garmevio.soundpersonalisation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FactorySupplierB(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.getDefaultViewModelProviderFactory()
    }
}
