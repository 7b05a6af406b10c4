/*
 * Holds the display and locate settings as an immutable model that Moshi reads and writes. In
 * JSON, brightness is stored under the key lightTheme, and it defaults to Low_Off when that key is
 * absent. Live updates arrive as string maps. copyWithSSE applies them and returns a new instance
 * instead of changing this one.
 */
package com.ralbenor.leolib.data.model

import com.ralbenor.leolib.data.adapters.DisplayBrightnessAdapter
import com.ralbenor.leolib.data.adapters.DisplayThemeAdapter
import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.enums.DisplayBrightness
import com.ralbenor.leolib.data.model.enums.DisplayTheme
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInterface(
    val displayTheme: DisplayTheme? = null,
    val displayEnabled: Boolean? = null,
    val displayTimeoutPlaying: Int? = null,
    val displayTimeoutNotPlaying: Int? = null,
    val displayAutoOff: Boolean? = null,
    @Json(name = "lightTheme")
    val brightness: DisplayBrightness = DisplayBrightness.Low_Off,
    val locate: String? = null,
    val locateDuration: Int? = null
) : Root(), SSEUpdatable<UserInterface> {
    /**
     * The method merges key by key. A key whose text parses takes the new value. A key that is
     * absent, or whose parse step gives null, keeps the current value. For example,
     * {"displayTimeoutPlaying":"abc"} keeps the old timeout, because toIntOrNull gives null. Theme
     * and brightness values go through toIntOrNull first and are then mapped by their adapters.
     * locate is taken as the raw string.
     */
    override fun copyWithSSE(parameters: Map<String, String>): UserInterface {
        return copy(
            displayTheme = parameters["displayTheme"]?.toIntOrNull()?.let(displayThemeAdapter::fromJson) ?: this.displayTheme,
            displayEnabled = parameters["displayEnabled"]?.coerceToBoolean() ?: this.displayEnabled,
            displayTimeoutPlaying = parameters["displayTimeoutPlaying"]?.toIntOrNull() ?: this.displayTimeoutPlaying,
            displayTimeoutNotPlaying = parameters["displayTimeoutNotPlaying"]?.toIntOrNull() ?: this.displayTimeoutNotPlaying,
            displayAutoOff = parameters["displayAutoOff"]?.coerceToBoolean() ?: this.displayAutoOff,
            brightness = parameters["lightTheme"]?.toIntOrNull()?.let(displayBrightnessAdapter::fromJson) ?: this.brightness,
            locate = parameters["locate"] ?: this.locate,
            locateDuration = parameters["locateDuration"]?.toIntOrNull() ?: this.locateDuration
        )
    }
    companion object {
        /**
         * Both adapters are built on first use and then shared by every instance, so frequent
         * updates do not rebuild them.
         */
        private val displayThemeAdapter by lazy { DisplayThemeAdapter() }
        private val displayBrightnessAdapter by lazy { DisplayBrightnessAdapter() }
    }
}
