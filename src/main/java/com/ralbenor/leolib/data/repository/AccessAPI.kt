/*
 * Declares Retrofit suspend calls that read access settings. The ruleDetails call uses the
 * caller's rule string as the entire relative path, and encoded = true sends it without escaping.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.access.Access
import com.ralbenor.leolib.data.model.access.AccessRule
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * [AccessAPI] retrofit interface
 * */
internal interface AccessAPI {

    /**
     * [ACCESS] request
     * */
    @GET(ACCESS)
    suspend fun details(): Response<Access>

    /**
     * Access rule request
     * */
    @GET("{rule}")
    suspend fun ruleDetails(@Path(value = "rule", encoded = true) rule: String): Response<AccessRule>

    /**
     * ACCESS is not private, so it is readable outside this interface as well as in the
     * annotation.
     */
    companion object {

        /**
         * [ACCESS] request
         * */
        const val ACCESS = "access"
    }
}
