/*
 * Registers a Koin factory, so each request builds a new ContextMenuComponentImpl rather than
 * reusing one.
 */
package com.ralbenor.contextmenu

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.contextmenu.core.ContextMenuComponentImpl
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

val contextMenuModule = module(createdAtStart = false) {
    // Parameters are destructured by position, so callers must pass the CoroutineScope first and
    // the ProductId second.
    factory<ContextMenuComponent> { (coroutineScope: CoroutineScope, currentProductId: ProductId) ->
        ContextMenuComponentImpl(
            coroutineScope,
            currentProductId
        )
    }
}
