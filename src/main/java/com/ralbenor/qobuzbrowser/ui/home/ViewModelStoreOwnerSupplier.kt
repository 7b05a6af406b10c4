/*
 * Delegates to the wrapped producer on every call without caching, returning whatever owner the
 * producer yields.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerSupplier(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
