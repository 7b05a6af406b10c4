/*
 * Returns the links endpoint's response directly, errors included, without further handling.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.links.Links
import retrofit2.Response

suspend fun LeoInstance.linkDetails() : Response<Links> {
    return linkAPI.links()
}
