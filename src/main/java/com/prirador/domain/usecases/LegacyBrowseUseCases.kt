package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowsePath
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.entities.legacybrowse.LegacyBrowseState
import kotlinx.coroutines.flow.Flow

/**
 * Every call takes both the product and a LegacyBrowseInput. getPath and play take the path as a
 * String, while getPathDetails takes a BrowsePath and returns nothing. The path getters return
 * null when there is no path.
 */
interface LegacyBrowseUseCases {

    /**
     * Gets a flow of the browse path.
     *
     * @param input Info required to obtain the requested flow of browse paths.
     * @return Current Browse path for the specified product.
     */
    fun browsePath(productId: ProductId, input: LegacyBrowseInput): Flow<BrowsePath>

    /**
     * Gets a flow of the browse path and status including loading state.
     *
     * @param input Info required to obtain the requested flow of browse paths.
     * @return Current Browse path for the specified product and the loading state.
     */
    fun browseState(productId: ProductId, input: LegacyBrowseInput): Flow<LegacyBrowseState>

    /**
     * Gets the current browse path via a request.
     *
     * @return Current Browse path for the specified product.
     */
    suspend fun getCurrentPath(productId: ProductId, input: LegacyBrowseInput): BrowsePath?

    /**
     * Gets the parent folder or menu.
     *
     * @param productId Product to browse.
     * @param input Info required to obtain the path.
     *
     * @return Requested folder path.
     */
    suspend fun getParentPath(productId: ProductId, input: LegacyBrowseInput): BrowsePath?

    /**
     * Gets the requested path contents.
     *
     * @param input Identifier for the requested path folder or menu.
     * @param path Path for the requested folder or menu item information.
     *
     * @return Requested folder path.
     */
    suspend fun getPath(productId: ProductId, input: LegacyBrowseInput, path: String): BrowsePath?

    /**
     * Gets the [BrowseMenuItemDetail]s associated with a given path.
     *
     * @param input Identifier for the requested path folder or menu.
     * @param path Path for the requested folder or menu item information.
     */
    suspend fun getPathDetails(productId: ProductId, input: LegacyBrowseInput, path: BrowsePath)

    /**
     * Plays a path item.
     *
     * @param input Identifier for the requested path folder or menu.
     * @param path Path for the requested folder or menu item information.
     *
     * @return Whether the play request succeeded.
     */
    suspend fun play(productId: ProductId, input: LegacyBrowseInput, path: String): Boolean
}
