/*
 * Describes an input source's display assets (string id, title and an Int drawable) and
 * re-declares equals so comparison is part of the contract.
 */
package com.prirador.domain.entities.inputsources

interface InputSourceAssets {
    enum class Ids {
        Favourites,
    }

    val id: String
    val title: String
    val drawable: Int

    override fun equals(other: Any?): Boolean
}
