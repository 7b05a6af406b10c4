package com.prirador.domain.entities.media

import java.net.URL

sealed class CompositionalImage {

    data class Single(val image: Images) : CompositionalImage()
    data class Multiple(val images: ImageSet) : CompositionalImage()

    companion object {
        /**
         * Shared empty image: a Single whose lookup returns null for every size. Made on first use, not while this
         * class initialises: that would wait on Single, whose own initialisation on another thread waits on this class.
         */
        val noImage by lazy { Single(object : Images {
            override fun imageForSize(size: ImageSize): URL? {
                return null
            }
        }) }
    }

}
