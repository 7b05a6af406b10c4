package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.About
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * [AboutAPI] retrofit interface
 * */
internal interface AboutAPI {

    /**
     * [ABOUT] request
     * */
    @GET(ABOUT)
    suspend fun details(): Response<About>

    /**
     * [COMMAND_DELETE_ROOM_IMAGE] request
     * */
    @GET("${ABOUT}${COMMAND_DELETE_ROOM_IMAGE}")
    suspend fun delete(): Response<Unit>

    /**
     * [COMMAND_SET_ROOM_IMAGE] request with image data
     * */
    @POST("${ABOUT}${COMMAND_SET_ROOM_IMAGE}")
    @Headers("Content-Type: image/jpg")
    suspend fun imageUpload(@Body data: ByteArray): Response<Unit>

    /**
     * [COMMAND_SET_ROOM_IMAGE] request with image URL
     * */
    @GET("${ABOUT}${COMMAND_SET_ROOM_IMAGE}")
    suspend fun imageUpload(@Query("url") url: String): Response<Unit>

    companion object {

        /**
         * [ABOUT] request
         * */
        const val ABOUT = "about"

        /**
         * [COMMAND_DELETE_ROOM_IMAGE] command query parameter
         * */
        private const val COMMAND_DELETE_ROOM_IMAGE = "?cmd=deleteRoomImage"

        /**
         * [COMMAND_SET_ROOM_IMAGE] command query parameter
         * */
        private const val COMMAND_SET_ROOM_IMAGE = "?cmd=setRoomImage"
    }
}
