/*
 * Genre with a raw Long id rather than the GenreId type.
 */
package com.ralbenor.qobuzsdk.domain

interface Genre {
    val id: Long
    val name: String
}
