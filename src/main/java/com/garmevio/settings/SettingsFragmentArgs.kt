/*
 * Carries the settings screen's two boolean arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys connected and showNaimSettings. The to-methods always write both
 * keys, so reading their output back yields an equal object.
 */
package com.garmevio.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
  val connected: Boolean = true,
  val showNaimSettings: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("connected", this.connected)
    result.putBoolean("showNaimSettings", this.showNaimSettings)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("connected", this.connected)
    result.set("showNaimSettings", this.showNaimSettings)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      // The class loader is set before any read, so unparceling uses the loader of this class.
      bundle.setClassLoader(SettingsFragmentArgs::class.java.classLoader)
      val __connected : Boolean
      // A missing key falls back to the constructor default, so a Bundle holding only
      // showNaimSettings=true gives connected=true and showNaimSettings=true.
      if (bundle.containsKey("connected")) {
        __connected = bundle.getBoolean("connected")
      } else {
        __connected = true
      }
      val __showNaimSettings : Boolean
      if (bundle.containsKey("showNaimSettings")) {
        __showNaimSettings = bundle.getBoolean("showNaimSettings")
      } else {
        __showNaimSettings = false
      }
      return SettingsFragmentArgs(__connected, __showNaimSettings)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SettingsFragmentArgs {
      val __connected : Boolean?
      if (savedStateHandle.contains("connected")) {
        __connected = savedStateHandle["connected"]
        // A key that is present but holds null is rejected, unlike a missing key, which takes the
        // default.
        if (__connected == null) {
          throw IllegalArgumentException("Argument \"connected\" of type boolean does not support null values")
        }
      } else {
        __connected = true
      }
      val __showNaimSettings : Boolean?
      if (savedStateHandle.contains("showNaimSettings")) {
        __showNaimSettings = savedStateHandle["showNaimSettings"]
        if (__showNaimSettings == null) {
          throw IllegalArgumentException("Argument \"showNaimSettings\" of type boolean does not support null values")
        }
      } else {
        __showNaimSettings = false
      }
      return SettingsFragmentArgs(__connected, __showNaimSettings)
    }
  }
}
