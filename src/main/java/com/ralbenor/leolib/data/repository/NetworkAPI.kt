/*
 * Declares the Retrofit endpoints for reading and changing a device's network setup, each resolved
 * against the client's base URL. Reads return parsed models, while every write returns
 * Response<Unit>, so an HTTP failure shows up in the Response rather than as an exception. Network
 * type and access point paths go in unencoded, so slashes in them stay path separators.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.network.AccessPoint
import com.ralbenor.leolib.data.model.network.Network
import com.ralbenor.leolib.data.model.network.NetworkInterface
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NetworkAPI {
	@GET(NETWORK)
	suspend fun details(): Response<Network>

	@GET("{networkType}")
	suspend fun networkInterface(
		@Path(
			value = "networkType",
			encoded = true
		) networkType: String
	): Response<NetworkInterface>

	@PUT(NETWORK)
	suspend fun setHostname(@Query("hostname") hostname: String): Response<Unit>

	@PUT(NETWORK)
	suspend fun toggleSambaSMB1(@Query("sambaSMB1") enabled: Boolean): Response<Unit>

	@GET("{accessPoint}")
	suspend fun accessPoint(
		@Path(
			value = "accessPoint",
			encoded = true
		) accessPointUssi: String
	): Response<AccessPoint>

	/**
	 * The scan is started by a GET carrying the command, giving network/wireless?cmd=scan.
	 */
	@GET(NETWORK_WIRELESS + COMMAND_SCAN)
	suspend fun scan(): Response<Unit>

	/**
	 * Both values go out unencoded, so the caller must percent-encode any reserved characters in
	 * the SSID or key.
	 */
	@PUT(NETWORK_WIRELESS)
	suspend fun setupWifi(
		@Query(
			value = "wifiSsid",
			encoded = true
		) name: String,
		@Query(
			value = "wifiKey",
			encoded = true
		) key: String
	): Response<Unit>

	@PUT("{networkType}?dhcp=1")
	suspend fun enableDHCP(
		@Path(
			value = "networkType",
			encoded = true
		) networkType: String
	): Response<Unit>

	/**
	 * The six address parameters are appended after the literal dhcp=0, and they are also sent
	 * unencoded.
	 */
	@PUT("{networkType}/?dhcp=0")
	suspend fun updateNetworkSettings(
		@Path(
			value = "networkType",
			encoded = true
		) networkType: String,
		@Query(
			value = "ipAddress",
			encoded = true
		) ipAddress: String,
		@Query(
			value = "netmask",
			encoded = true
		) netmask: String,
		@Query(
			value = "gateway",
			encoded = true
		) gateway: String,
		@Query(
			value = "dns1",
			encoded = true
		) dns1: String,
		@Query(
			value = "dns2",
			encoded = true
		) dns2: String
	): Response<Unit>

	companion object {
		const val NETWORK = "network"
		private const val NETWORK_WIRELESS = "$NETWORK/wireless"

		private const val COMMAND_SCAN = "?cmd=scan"
	}
}
