/*
 * Handles Tidal login and OAuth prompting. logout suspends and returns a Boolean, and login is
 * observed as a Flow per product.
 */
package com.prirador.domain.usecases

import androidx.lifecycle.LiveData

import com.prirador.domain.entities.ids.ProductId

import kotlinx.coroutines.flow.Flow

interface TidalUseCases {
    suspend fun logout(): Boolean
    /**
     * OAuth support comes both as LiveData to observe and as a snapshot Boolean for a one-off
     * read.
     */
    fun oAuthSupported(productId: ProductId): LiveData<Boolean>
    fun oAuthSupportedSnapshot(productId: ProductId) : Boolean
    fun shouldPromptForOAuthUpdate(productId: ProductId): Boolean
    fun shouldPromptForOAuthLogin(productId: ProductId): Boolean
    fun observeTidalLogin(productId: ProductId): Flow<Boolean>
    fun showOAuthUpdatePrompt(show: Boolean)
}
