package com.ralbenor.leolib.data.repository

import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Every call here is a GET, writes included. A write puts cmd=set or cmd=reset in the URL,
 * followed by the key and value fields.
 */
interface OptionsAPI {
	/**
	 * Get the options details for this device
	 */
	@GET(OPTIONS)
	suspend fun details(): Response<JSONObject>

	/**
	 * Reset the options for this device
	 * @param key The option to reset
	 */
	@GET(OPTIONS + COMMAND_RESET)
	suspend fun reset(@Query(value = "what", encoded = true) key: String): Response<Unit>

	/**
	 * Set an option value for this device
	 * @param key The option key
	 * @param value The new value
	 */
	@GET(OPTIONS + COMMAND_SET)
	suspend fun set(
		@Query(value = "key", encoded = true) key: String,
		@Query(value = "value", encoded = true) value: String
	): Response<Unit>

	/**
	 * Set a sub option value for this device
	 * @param key The option key after its subpath and a dot, such as "ripper.encodingFormat"
	 * @param value The new value
	 */
	@GET(OPTIONS + COMMAND_SET)
	suspend fun setForSubPath(
		@Query(value = "key", encoded = true) key: String,
		@Query(value = "value", encoded = true) value: String
	): Response<Unit>

	/**
	 * Set the initial setup flag
	 */
	@GET(OPTIONS + COMMAND_SET + "&key=system.initialsetup&value=1")
	suspend fun setInitialSetupComplete(): Response<Unit>

	/**
	 * Set the UPnP friendly name
	 * @param name The name to set
	 */
	@GET(OPTIONS + COMMAND_SET + "&key=upnp.general.friendlyName")
	suspend fun setUpnpFriendlyName(@Query(value = "value", encoded = true) name: String): Response<Unit>

	/**
	 * Set the rip encoding format for this device
	 * @param format The format to be used
	 */
	@GET(OPTIONS + COMMAND_SET + "&key=ripper.encodingFormat")
	suspend fun setEncodingFormat(@Query(value = "value", encoded = true) format: String): Response<Unit>

	/**
	 * setInitialSetupComplete always writes the value 1. Any other value for system.initialsetup
	 * has to go through set.
	 */
	companion object {
		const val OPTIONS = "options"
		private const val COMMAND_RESET = "?cmd=reset"
		private const val COMMAND_SET = "?cmd=set"
	}
}
