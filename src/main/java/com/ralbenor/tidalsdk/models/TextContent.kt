/*
 * Holds a piece of written content with its summary, full text and source.
 */
package com.ralbenor.tidalsdk.models

interface TextContent {
    val summary: String
    val text: String
    val source: String
}
