/*
 * Carries one Boolean, fromSetup, to the notification screen and converts it to and from a Bundle
 * or a SavedStateHandle under the key "fromSetup". Both readers fall back to false when the key is
 * absent, matching the constructor default.
 */
package com.garmevio.voiceassistant

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AssistantNotificationFragmentArgs(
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
    fun fromBundle(bundle: Bundle): AssistantNotificationFragmentArgs {
      // Sets the class loader before any read, so the bundle unparcels with this class's loader.
      bundle.classLoader = AssistantNotificationFragmentArgs::class.java.classLoader
      val __fromSetup : Boolean
      if (bundle.containsKey("fromSetup")) {
        __fromSetup = bundle.getBoolean("fromSetup")
      } else {
        __fromSetup = false
      }
      return AssistantNotificationFragmentArgs(__fromSetup)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AssistantNotificationFragmentArgs {
      val __fromSetup : Boolean?
      if (savedStateHandle.contains("fromSetup")) {
        __fromSetup = savedStateHandle["fromSetup"]
        // A key that is present but holds null is rejected, unlike a missing key, because the
        // Boolean cannot be null.
        if (__fromSetup == null) {
          throw IllegalArgumentException("Argument \"fromSetup\" of type boolean does not support null values")
        }
      } else {
        __fromSetup = false
      }
      return AssistantNotificationFragmentArgs(__fromSetup)
    }
  }
}
