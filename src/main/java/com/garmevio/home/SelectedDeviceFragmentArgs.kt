/*
 * Carries the single boolean navigation argument "fromSetup" for the selected-device screen and
 * converts it to and from a Bundle or a SavedStateHandle under that same key. Both readers fall
 * back to false when the key is absent, matching the constructor default, and the SavedStateHandle
 * reader also rejects a stored null.
 */
package com.garmevio.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SelectedDeviceFragmentArgs(
    val fromSetup: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("fromSetup", this.fromSetup)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("fromSetup", this.fromSetup)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectedDeviceFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = SelectedDeviceFragmentArgs::class.java.classLoader
            val __fromSetup : Boolean
            if (bundle.containsKey("fromSetup")) {
                __fromSetup = bundle.getBoolean("fromSetup")
            } else {
                // A missing key gives false, the same as the constructor default.
                __fromSetup = false
            }
            return SelectedDeviceFragmentArgs(__fromSetup)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SelectedDeviceFragmentArgs {
            val __fromSetup : Boolean?
            if (savedStateHandle.contains("fromSetup")) {
                __fromSetup = savedStateHandle["fromSetup"]
                // A key that is present but holds null is an error, not a default.
                if (__fromSetup == null) {
                    throw IllegalArgumentException("Argument \"fromSetup\" of type boolean does not support null values")
                }
            } else {
                __fromSetup = false
            }
            return SelectedDeviceFragmentArgs(__fromSetup)
        }
    }
}
