/*
 * Tag with a position, a slug and a map of string titles.
 */
package com.ralbenor.qobuzsdk.domain

interface PlaylistTags {
    val position: Int
    val slug: String
    val titles: Map<String, String>
}
