/*
 * Forwards each invocation to the wrapped owner producer, so the owner is obtained fresh per call
 * and not cached.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
