/*
 * Declares the minimal album properties: a title, a numeric id and a cover string.
 */
package com.ralbenor.tidalsdk.api.common

interface AlbumSummaryAPI {
    val title: String
    val id: Int
    val cover: String
}
