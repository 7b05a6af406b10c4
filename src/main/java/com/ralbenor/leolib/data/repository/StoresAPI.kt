/*
 * Declares Retrofit calls that fetch the store list from "stores" and the details of one store,
 * addressed by its ussi used as an unencoded relative path.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.stores.Store
import com.ralbenor.leolib.data.model.stores.Stores
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface StoresAPI {

    companion object {
        private const val STORES = "stores"
    }

    @GET(STORES)
    suspend fun stores(): Response<Stores>

    @GET("{ussi}")
    suspend fun details(@Path("ussi", encoded = true) ussi: String): Response<Store>

}
