/*
 * Declares Retrofit calls for favourites and their presets: adding a batch, listing with filters,
 * fetching one, deleting, playing, and assigning, removing or moving presets. Per-favourite calls
 * start from the unencoded ussi and append a fixed cmd query. List-level calls use the
 * "favourites" path.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.favourites.Favourite
import com.ralbenor.leolib.data.model.favourites.FavouriteDTO
import com.ralbenor.leolib.data.model.favourites.Favourites
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FavouritesAPI {

    /**
     * presetsAuto defaults to "last", so it is always in the query unless the caller passes
     * another value.
     */
    @POST(FAVOURITES)
    suspend fun addFavourites(
        @Body body: List<FavouriteDTO>,
        @Query("presetsAuto") presetAutoType: String = "last"
    ): Response<Unit>

    /**
     * Two overloads share this path, and this one sends a given presetID. Calling
     * assignPreset(ussi) alone resolves to the String overload, which sends presetsAuto=last.
     */
    @GET("{ussi}$COMMAND_PRESET")
    suspend fun assignPreset(
        @Path("ussi", encoded = true) favouriteUssi: String,
        @Query("presetID") presetId: Int
    ): Response<Unit>

    @GET("{ussi}$COMMAND_PRESET")
    suspend fun assignPreset(
        @Path("ussi", encoded = true) favouriteUssi: String,
        @Query("presetsAuto") presetAutoType: String = "last"
    ): Response<Unit>

    @GET("{ussi}")
    suspend fun details(
        @Path("ussi", encoded = true) favouriteUssi: String
    ): Response<Favourite>

    /**
     * Each value is inserted without encoding, so include, exclude and sort must arrive already
     * encoded. Null arguments are omitted.
     */
    @GET(FAVOURITES)
    suspend fun favourites(
        @Query(value = "presetsOnly", encoded = true) showPresetsOnly: Boolean? = null,
        @Query(value = "availableOnly", encoded = true) showAvailableOnly: Boolean? = null,
        @Query(value = "include", encoded = true) includeString: String? = null,
        @Query(value = "exclude", encoded = true) excludeString: String? = null,
        @Query(value = "sort", encoded = true) sortString: String? = null
    ): Response<Favourites>

    /**
     * Sends from as what and to as where, for example "favourites?cmd=move_preset&what=1&where=3".
     */
    @GET("$FAVOURITES$COMMAND_MOVE_PRESET")
    suspend fun movePreset(
        @Query("what") from: Int,
        @Query("where") to: Int
    ): Response<Unit>

    @GET("{ussi}$COMMAND_PLAY_PRESET")
    suspend fun play(
        @Path("ussi", encoded = true) favouriteUssi: String
    ): Response<Unit>

    /**
     * An HTTP DELETE on the ussi removes the favourite, while removePreset only sends
     * cmd=deassign.
     */
    @DELETE("{ussi}")
    suspend fun removeFavourite(
        @Path("ussi", encoded = true) ussi: String
    ): Response<Unit>

    @GET("{ussi}$COMMAND_REMOVE_PRESET")
    suspend fun removePreset(
        @Path("ussi", encoded = true) favouriteUssi: String
    ): Response<Unit>

    companion object {
        const val FAVOURITES = "favourites"

        private const val COMMAND_PRESET = "?cmd=assign"

        private const val COMMAND_PLAY_PRESET = "?cmd=play"

        private const val COMMAND_REMOVE_PRESET = "?cmd=deassign"

        private const val COMMAND_MOVE_PRESET = "?cmd=move_preset"
    }
}
