/*
 * Passes the network endpoint's response straight to the caller, errors included.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.network.Network
import retrofit2.Response

suspend fun LeoInstance.networkDetails() : Response<Network> {
    return networkAPI.details()
}
