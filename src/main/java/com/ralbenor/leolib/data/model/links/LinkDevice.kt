/*
 * Holds a device's model number, several host version strings and an optional array of error
 * codes. copyWithSSE builds an updated copy from string parameters. It takes the version strings
 * as given and parses errors from a comma-separated list.
 */
package com.ralbenor.leolib.data.model.links

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkDevice (
    @Json(name = "modelNumber") val modelNumber: String = "",
    @Json(name = "hostAppVer") val hostAppVer: String = "",
    @Json(name = "hostBSL1Ver") val hostBSL1Ver: String = "",
    @Json(name = "hostBSL2Ver") val hostBSL2Ver: String = "",
    @Json(name = "hostDSPAppVer") val hostDSPAppVer: String = "",
    @Json(name = "hostUWBAppVer") val hostUWBAppVer: String = "",
    @Json(name = "errors") val errors: IntArray? = null
) : Root(), SSEUpdatable<LinkDevice> {
    override fun copyWithSSE(parameters: Map<String, String>): LinkDevice {
        // Strings are taken verbatim, even when empty; only a missing key keeps the current value.
        val modelNumber = parameters["modelNumber"] ?: modelNumber
        val hostAppVer = parameters["hostAppVer"]?: hostAppVer
        val hostBSL1Ver = parameters["hostBSL1Ver"] ?: hostBSL1Ver
        val hostBSL2Ver = parameters["hostBSL2Ver"] ?: hostBSL2Ver
        val hostDSPAppVer = parameters["hostDSPAppVer"] ?: hostDSPAppVer
        val hostUWBAppVer = parameters["hostUWBAppVer"] ?: hostUWBAppVer
        // Comma-separated error codes; tokens that are not integers are skipped
        val errors = parameters["errors"]?.let { errStr ->
            val errArray = arrayListOf<Int>()
            // For example "1,x,3" gives [1, 3] and "1, 2" gives [1], since " 2" does not parse. An
            // empty string yields an empty array rather than keeping the old errors.
            for (token in errStr.split(","))
                token.toIntOrNull()?.let { return@let errArray.add(it) }
            return@let errArray.toIntArray()
        } ?: errors
        // Because errors is an IntArray, data-class equality compares it by identity, so copies
        // holding equal codes in different arrays are not equal.
        return this.copy(modelNumber = modelNumber, hostAppVer = hostAppVer, hostBSL1Ver = hostBSL1Ver, hostBSL2Ver = hostBSL2Ver, hostDSPAppVer = hostDSPAppVer, hostUWBAppVer = hostUWBAppVer, errors = errors)
    }
}
