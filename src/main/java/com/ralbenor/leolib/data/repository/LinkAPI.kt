/*
 * Declares the Retrofit reads for links: the collection at links, and two GETs on the same
 * unencoded ussi path. One decodes into Link and the other into LinkDevice, so the caller picks
 * the method that matches what the ussi refers to.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.links.Link
import com.ralbenor.leolib.data.model.links.LinkDevice
import com.ralbenor.leolib.data.model.links.Links
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface LinkAPI {

    @GET(LINKS)
    suspend fun links(): Response<Links>

    @GET("{ussi}")
    suspend fun details(@Path("ussi", encoded = true) ussi: String): Response<Link>

    @GET("{ussi}")
    suspend fun deviceDetails(@Path("ussi", encoded = true) ussi: String): Response<LinkDevice>

    companion object {
        const val LINKS = "links"
    }
}
