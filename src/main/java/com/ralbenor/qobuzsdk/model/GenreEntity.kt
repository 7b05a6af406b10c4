/*
 * Maps an API genre onto the Genre domain type, keeping its id and turning a null name into an
 * empty string.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.GenreAPI
import com.ralbenor.qobuzsdk.domain.Genre

internal class GenreEntity(genre: GenreAPI): Genre {
    override val id = genre.id
    override val name = genre.name ?: ""
}
