/*
 * Turns the library's About feed into the domain AboutProduct, keeping the four tags in order 1 to
 * 4 plus the image URL.
 */
package com.ralbenor.nstream.device.about

import com.prirador.domain.entities.rooms.AboutProduct
import com.ralbenor.leolib.data.FlowAPI
import com.ralbenor.naimproduct.model.About
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AboutImpl(aboutDetails: FlowAPI<com.ralbenor.leolib.data.model.About>) : About {
    /**
     * map does no work until the flow is collected, then yields one AboutProduct per upstream
     * emission.
     */
    override val aboutProduct: Flow<AboutProduct> =
        aboutDetails.flow.map { AboutProduct(listOf(it.tags1, it.tags2, it.tags3, it.tags4), it.imageUrl) }
}
