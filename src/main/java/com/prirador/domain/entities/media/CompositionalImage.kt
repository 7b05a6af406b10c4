package com.prirador.domain.entities.media

import java.net.URL

sealed class CompositionalImage {

    data class Single(val image: Images) : CompositionalImage()
    data class Multiple(val images: ImageSet) : CompositionalImage()

    companion object {
        /**
         * Shared empty image: a Single whose lookup returns null for every size.
         */
        val noImage = Single(object : Images {
            override fun imageForSize(size: ImageSize): URL? {
                return null
            }
        })
    }

}
