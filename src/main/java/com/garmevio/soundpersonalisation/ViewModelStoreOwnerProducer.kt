/*
 * Casts the ownerProducer result to ViewModelStoreOwner; a null or any other type makes the cast
 * throw.
 */
package com.garmevio.soundpersonalisation

import androidx.lifecycle.ViewModelStoreOwner

@Suppress("all")
class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
