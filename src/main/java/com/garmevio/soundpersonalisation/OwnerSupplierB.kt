/*
 * Delegates to the wrapped owner producer on every call and keeps no result. Repeated calls
 * therefore rerun the producer each time.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class OwnerSupplierB(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer.invoke()
    }
}
