/*
 * Parses optional image strings into URLs, storing each valid one in a caller's map under its
 * size.
 */
package com.ralbenor.qobuzsdk.utilities

import com.ralbenor.qobuzsdk.domain.ImageSize
import java.net.URL

internal fun addImageIfItExists(rawString: String?, size: ImageSize, imageMap: MutableMap<ImageSize, URL>) {
    rawString?.let {
        // An existing entry for the same size is overwritten.
        urlForString(it)?.let { url ->
            imageMap[size] = url
        }
    }
}

internal fun urlForString(path: String): URL? {
    return try {
        URL(path)
    } catch (e: Exception) {
        null
    }
}
