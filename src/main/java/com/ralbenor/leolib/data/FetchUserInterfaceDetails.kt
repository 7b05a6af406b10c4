/*
 * Passes the user-interface details request straight through and returns its Retrofit response
 * unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.UserInterface
import retrofit2.Response

suspend fun LeoInstance.fetchUserInterfaceDetails(): Response<UserInterface> =
    userInterfaceAPI.details()
