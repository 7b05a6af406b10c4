/*
 * Maps each image set size to a nullable list of URLs.
 */
package com.ralbenor.qobuzsdk.domain

import java.net.URL

interface ImageSet {
    fun imagesFor(size: ImageSetSize): List<URL>?
}
