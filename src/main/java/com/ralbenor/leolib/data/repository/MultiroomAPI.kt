package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.multiroom.Multiroom
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * USSIs go in unescaped, so a slash inside one stays a path separator. The group command follows
 * as a literal query, e.g. "<ussi>?cmd=leaveGroup".
 */
interface MultiroomAPI {
	/**
	 * Get the Multiroom details for this device
	 */
	@GET(MULTIROOM)
	suspend fun details(): Response<Multiroom>

	/**
	 * Add a device to a multiroom group
	 * @param ussi The USSI of the device to add
	 */
	@PUT("{ussi}$COMMAND_ADD_TO_GROUP")
	suspend fun addToMultiroom(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	/**
	 * Remove this device from its multiroom group
	 * @param ussi The USSI of the device to remove
	 */
	@PUT("{ussi}$COMMAND_LEAVE_GROUP")
	suspend fun removeFromGroup(@Path(value = "ussi", encoded = true) ussi: String): Response<Unit>

	companion object {
		private const val MULTIROOM = "multiroom"
		private const val COMMAND_ADD_TO_GROUP = "?cmd=addToGroup"
		private const val COMMAND_LEAVE_GROUP = "?cmd=leaveGroup"
	}
}
