/*
 * Looks up one URL per ImageSize; the result may be null.
 */
package com.ralbenor.qobuzsdk.domain

import java.net.URL

interface Images {
    fun imageFor(size: ImageSize): URL?
}
