/*
 * Carries one boolean argument for a destination and converts it to and from a Bundle or a
 * SavedStateHandle. Both readers fall back to false when the key is absent, which matches the
 * constructor default.
 */
package com.garmevio.selectproduct

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SelectAvailableProductListFragmentArgs(
  val fromSetup: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("fromSetup", this.fromSetup)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("fromSetup", this.fromSetup)
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SelectAvailableProductListFragmentArgs {
      // The class loader is set before any read, so that unparcelling the bundle resolves this
      // app's classes.
      bundle.classLoader = SelectAvailableProductListFragmentArgs::class.java.classLoader
      val __fromSetup : Boolean
      if (bundle.containsKey("fromSetup")) {
        __fromSetup = bundle.getBoolean("fromSetup")
      } else {
        __fromSetup = false
      }
      return SelectAvailableProductListFragmentArgs(__fromSetup)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SelectAvailableProductListFragmentArgs {
      val __fromSetup : Boolean?
      if (savedStateHandle.contains("fromSetup")) {
        __fromSetup = savedStateHandle["fromSetup"]
        if (__fromSetup == null) {
          throw IllegalArgumentException("Argument \"fromSetup\" of type boolean does not support null values")
        }
      } else {
        __fromSetup = false
      }
      return SelectAvailableProductListFragmentArgs(__fromSetup)
    }
  }
}
