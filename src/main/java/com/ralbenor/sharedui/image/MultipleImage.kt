/*
 * Contract for types that pick image URLs suited to a target pixel size.
 */
package com.ralbenor.sharedui.image

import java.net.URL

interface MultipleImage {
    suspend fun bestUrlsFor(width: Int, height: Int): List<URL>
}
