/*
 * Adapts each product's legacy browser to the domain browse use cases. Every method looks up the
 * browser for the product and input again on each call and forwards to it. When no browser is
 * found, flows fall back to a fixed single value, and one-shot calls return an empty path or
 * false.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowsePath
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.entities.legacybrowse.LegacyBrowseState
import com.prirador.domain.usecases.LegacyBrowseUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class LegacyBrowseUseCasesImpl(private val productComponents: NaimProducts) : LegacyBrowseUseCases {
    override fun browseState(productId: ProductId, input: LegacyBrowseInput): Flow<LegacyBrowseState> {
        // With no browser, callers get a new MutableStateFlow holding Disconnected with reason
        // Empty that never changes, so collectors see one disconnected value instead of null.
        return productComponents.getLegacyBrowse(productId, input)?.browseState
            ?: MutableStateFlow(LegacyBrowseState.Disconnected(LegacyBrowseState.Reason.Empty))
    }

    override fun browsePath(productId: ProductId, input: LegacyBrowseInput): Flow<BrowsePath> {
        return productComponents.getLegacyBrowse(productId, input)?.browsePath
            ?: MutableStateFlow(BrowsePath())
    }

    override suspend fun getCurrentPath(productId: ProductId, input: LegacyBrowseInput): BrowsePath {
        return productComponents.getLegacyBrowse(productId, input)?.getCurrentPath() ?: BrowsePath()
    }

    override suspend fun getPath(productId: ProductId, input: LegacyBrowseInput, path: String): BrowsePath {
        return productComponents.getLegacyBrowse(productId, input)?.getPath(path) ?: BrowsePath()
    }

    override suspend fun getParentPath(productId: ProductId, input: LegacyBrowseInput): BrowsePath {
        return productComponents.getLegacyBrowse(productId, input)?.getParentPath() ?: BrowsePath()
    }

    /**
     * When no browser exists the request is dropped silently and nothing is returned either way.
     */
    override suspend fun getPathDetails(productId: ProductId, input: LegacyBrowseInput, path: BrowsePath) {
        productComponents.getLegacyBrowse(productId, input)?.getPathDetails(path)
    }

    /**
     * A false result covers both a missing browser and a false answer from the browser's own play.
     */
    override suspend fun play(productId: ProductId, input: LegacyBrowseInput, path: String): Boolean {
        return productComponents.getLegacyBrowse(productId, input)?.play(path) ?: false
    }
}
