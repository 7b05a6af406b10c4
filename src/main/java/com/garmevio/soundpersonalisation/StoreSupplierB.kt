/*
 * Gives the ViewModelStore of the owner held in a Lazy. Reading value creates the owner on the
 * first call only, and later calls return the same owner's store.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class StoreSupplierB(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
