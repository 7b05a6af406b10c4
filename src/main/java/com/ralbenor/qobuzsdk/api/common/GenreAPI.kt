/*
 * Genre with a required numeric id and an optional name.
 */
package com.ralbenor.qobuzsdk.api.common

interface GenreAPI {
    val id: Long
    val name: String?
}
