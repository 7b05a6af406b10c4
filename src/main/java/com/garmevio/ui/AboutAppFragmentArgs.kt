/*
 * Holds the about screen's single navigation argument, "connected", which defaults to true. It
 * converts to and from a Bundle or SavedStateHandle under the same key string, so all four methods
 * must keep that key identical.
 */
package com.garmevio.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AboutAppFragmentArgs(
    val connected: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("connected", this.connected)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("connected", this.connected)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AboutAppFragmentArgs {
            // The class loader is set on the bundle before any value is read.
            bundle.classLoader = AboutAppFragmentArgs::class.java.classLoader
            val __connected : Boolean
            if (bundle.containsKey("connected")) {
                __connected = bundle.getBoolean("connected")
            } else {
                // A missing key gives true, matching the constructor default, so an empty bundle
                // yields connected = true.
                __connected = true
            }
            return AboutAppFragmentArgs(__connected)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AboutAppFragmentArgs {
            val __connected : Boolean?
            if (savedStateHandle.contains("connected")) {
                __connected = savedStateHandle["connected"]
                // A key stored with a null value is rejected here rather than treated as missing,
                // which would have fallen back to true.
                if (__connected == null) {
                    throw IllegalArgumentException("Argument \"connected\" of type boolean does not support null values")
                }
            } else {
                __connected = true
            }
            return AboutAppFragmentArgs(__connected)
        }
    }
}
