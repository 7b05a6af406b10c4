package com.ralbenor.leolib.data.repository

import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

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
	@GET(OPTIONS + COMMAND_RESET + "&what={key}")
	suspend fun reset(@Path(value = "key", encoded = true) key: String): Response<Unit>

	/**
	 * Set an option value for this device
	 * @param key The option key
	 * @param value The new value
	 */
	@GET(OPTIONS + COMMAND_SET + "&key={key}&value={value}")
	suspend fun set(
		@Path(value = "key", encoded = true) key: String,
		@Path(value = "value", encoded = true) value: String
	): Response<Unit>

	/**
	 * Set a sub option value for this device
	 * @param subpath The subpath of the option
	 * @param key The option key
	 * @param value The new value
	 */
	@GET(OPTIONS + COMMAND_SET + "&key={subpath}.{key}&value={value}")
	suspend fun setForSubPath(
		@Path(value = "subpath", encoded = true) subpath: String,
		@Path(value = "key", encoded = true) key: String,
		@Path(value = "value", encoded = true) value: String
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
	@GET(OPTIONS + COMMAND_SET + "&key=upnp.general.friendlyName&value={name}")
	suspend fun setUpnpFriendlyName(@Path(value = "name", encoded = true) name: String): Response<Unit>

	/**
	 * Set the rip encoding format for this device
	 * @param format The format to be used
	 */
	@GET(OPTIONS + COMMAND_SET + "&key=ripper.encodingFormat&value={format}")
	suspend fun setEncodingFormat(@Path(value = "format", encoded = true) format: String): Response<Unit>

	/**
	 * setInitialSetupComplete always writes the value 1. Any other value for system.initialsetup
	 * has to go through set.
	 */
	companion object {
		const val OPTIONS = "options"
		private const val COMMAND_RESET = "?cmd=reset"
		// setForSubPath joins subpath and key with a dot. Subpath "ripper" with key
		// "encodingFormat" gives the same key that setEncodingFormat uses.
		private const val COMMAND_SET = "?cmd=set"
	}
}
