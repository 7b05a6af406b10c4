/*
 * Exposes the output stage settings. outputs lists every output, and details fetches one output by
 * its path. Each setter PUTs one or two query values to the shared outputs resource, to a fixed
 * sub-path such as digital or aux, or to a caller-given output path. A ussi path goes in
 * unencoded, so a value like outputs/preamp keeps its slash. Every setter returns Response<Unit>,
 * so a rejected value appears only as an unsuccessful response.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.enums.AuxMode
import com.ralbenor.leolib.data.model.outputs.Output
import com.ralbenor.leolib.data.model.outputs.Outputs
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OutputsAPI {
	/**
	 * Fetch the list of outputs
	 */
	@GET(OUTPUTS)
	suspend fun outputs(): Response<Outputs>

	/**
	 * Fetch the details for a specific ussi, this can be one of the following:
	 * - [POWER_AMP]
	 * - [PRE_AMP]
	 * - [DIGITAL]
	 * - [ANALOGUE]
	 * - [AUX]
	 * - [HEADPHONE]
	 *
	 * @param ussi The ussi to fetch the details from
	 */
	@GET("{ussi}")
	suspend fun details(@Path(value = "ussi", encoded = true) ussi: String): Response<Output>

	@PUT(OUTPUTS)
	suspend fun setLoudness(@Query("loudness") loudness: Int): Response<Unit>

	@PUT(OUTPUTS)
	suspend fun setLoudnessEnabled(@Query("loudnessEnabled") loudnessEnabled: Boolean): Response<Unit>

	@PUT(OUTPUTS)
	suspend fun setRoomPosition(@Query("position") position: Int): Response<Unit>

	/**
	 * DIVA_SIDE names the same path as POWER_AMP, so the side is sent as
	 * outputs/poweramp?master=1.
	 */
	@PUT(DIVA_SIDE)
	suspend fun setDivaSide(@Query("master") side: Int): Response<Unit>

	@PUT(DIGITAL)
	suspend fun setDsdMode(@Query("dsdMode") dsdMode: Int): Response<Unit>

	/**
	 * Trims are floats written in their string form, so setRcaLeftTrim(-1.5f) sends trimRCAL=-1.5.
	 */
	@PUT(AUX)
	suspend fun setRcaLeftTrim(@Query("trimRCAL") value: Float): Response<Unit>

	@PUT(AUX)
	suspend fun setRcaRightTrim(@Query("trimRCAR") value: Float): Response<Unit>

	@PUT(AUX)
	suspend fun setSubwooferTrim(@Query("trimSubwoofer") value: Float): Response<Unit>

	@PUT(AUX)
	suspend fun setSubwooferCrossoverHz(@Query("crossoverSubwoofer") value: Int): Response<Unit>

	/**
	 * Retrofit's string conversion turns the AuxMode into the query value, and by default that
	 * conversion uses its toString().
	 */
	@PUT(AUX)
	suspend fun setAuxMode(@Query("mode") mode: AuxMode): Response<Unit>

	/**
	 * The literal enabled=true comes before the type, so
	 * enableAndSetConnectionType("outputs/preamp", 2) sends
	 * outputs/preamp?enabled=true&connectionEnables=2 in one request.
	 */
	@PUT("{ussi}?enabled=true")
	suspend fun enableAndSetConnectionType(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String,
		@Query("connectionEnables") connectionType: Int
	): Response<Unit>

	@PUT("{ussi}")
	suspend fun setEnabled(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String, @Query("enabled") enabled: Boolean
	): Response<Unit>

	@PUT("{ussi}")
	suspend fun setConnectionType(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String, @Query("connectionEnables") connectionType: Int
	): Response<Unit>

	@PUT("{ussi}")
	suspend fun setMaxVolume(
		@Path(
			value = "ussi",
			encoded = true
		) ussi: String, @Query("maxVolume") maxVolume: Int
	): Response<Unit>

	companion object {
		const val OUTPUTS = "outputs"
		const val POWER_AMP = "$OUTPUTS/poweramp"
		const val PRE_AMP = "$OUTPUTS/preamp"
		const val DIGITAL = "$OUTPUTS/digital"
		const val ANALOGUE = "$OUTPUTS/analogue"
		const val AUX = "$OUTPUTS/aux"
		const val HEADPHONE = "$OUTPUTS/headphone"
		private const val DIVA_SIDE = "$OUTPUTS/poweramp"
	}
}
