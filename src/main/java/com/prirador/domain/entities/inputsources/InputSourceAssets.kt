package com.prirador.domain.entities.inputsources

/**
 * Sealed, so every implementation must sit in this package and module, letting when-expressions
 * over it be exhaustive.
 */
sealed interface InputSourceAssets {
    enum class Ids {
        Favourites,
    }

    val id: String
    val title: String
    val drawable: Int

    override fun equals(other: Any?): Boolean
}
