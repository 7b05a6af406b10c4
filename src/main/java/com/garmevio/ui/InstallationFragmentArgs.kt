/*
 * Holds the three navigation arguments of the installation screen and moves them in and out of a
 * Bundle or a SavedStateHandle under the same three string keys. toBundle and toSavedStateHandle
 * write all three values, and fromBundle and fromSavedStateHandle read them back. Reading requires
 * voiceAssistantType and falls back to true for fromSetup and false for fromFirmwareInstall, the
 * same defaults as the constructor, so a round trip keeps every value. A key renamed in one method
 * must be renamed in all four.
 */
package com.garmevio.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable

data class InstallationFragmentArgs(
  val voiceAssistantType: VoiceAssistantType,
  val fromSetup: Boolean = true,
  val fromFirmwareInstall: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made at runtime on the enum type and Parcelable is tested first, so a type that
    // implements both is stored as Parcelable; a type with neither makes the call throw before any
    // flag is written.
    if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
    } else {
      throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The flags go in as primitive booleans, so they can never be stored as null here.
    result.putBoolean("fromSetup", this.fromSetup)
    result.putBoolean("fromFirmwareInstall", this.fromFirmwareInstall)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.set("voiceAssistantType", this.voiceAssistantType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.set("voiceAssistantType", this.voiceAssistantType as Serializable)
    } else {
      throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("fromSetup", this.fromSetup)
    result.set("fromFirmwareInstall", this.fromFirmwareInstall)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): InstallationFragmentArgs {
      // The class loader is set before reading so that the bundle can rebuild a Parcelable or
      // Serializable value of this app's type.
      bundle.classLoader = InstallationFragmentArgs::class.java.classLoader
      val __voiceAssistantType : VoiceAssistantType?
      if (bundle.containsKey("voiceAssistantType")) {
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java) ||
            Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          // A value of some other type under this key fails the cast with a ClassCastException,
          // not with the argument errors below.
          __voiceAssistantType = bundle.get("voiceAssistantType") as VoiceAssistantType?
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just as a missing key is, only with a
        // different message.
        if (__voiceAssistantType == null) {
          throw IllegalArgumentException("Argument \"voiceAssistantType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voiceAssistantType\" is missing and does not have an android:defaultValue")
      }
      val __fromSetup : Boolean
      if (bundle.containsKey("fromSetup")) {
        __fromSetup = bundle.getBoolean("fromSetup")
      } else {
        // Absent means the default: a bundle holding only voiceAssistantType yields fromSetup =
        // true and fromFirmwareInstall = false.
        __fromSetup = true
      }
      val __fromFirmwareInstall : Boolean
      if (bundle.containsKey("fromFirmwareInstall")) {
        __fromFirmwareInstall = bundle.getBoolean("fromFirmwareInstall")
      } else {
        __fromFirmwareInstall = false
      }
      return InstallationFragmentArgs(__voiceAssistantType, __fromSetup, __fromFirmwareInstall)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InstallationFragmentArgs {
      val __voiceAssistantType : VoiceAssistantType?
      if (savedStateHandle.contains("voiceAssistantType")) {
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java) ||
            Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          // The handle is read without a class loader step, because it keeps its values as objects
          // rather than as marshalled data.
          __voiceAssistantType = savedStateHandle.get<VoiceAssistantType?>("voiceAssistantType")
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__voiceAssistantType == null) {
          throw IllegalArgumentException("Argument \"voiceAssistantType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voiceAssistantType\" is missing and does not have an android:defaultValue")
      }
      // The handle can hold a null under a boolean key, so the local is nullable and null is
      // rejected below instead of being read as false.
      val __fromSetup : Boolean?
      if (savedStateHandle.contains("fromSetup")) {
        __fromSetup = savedStateHandle.get<Boolean>("fromSetup")
        if (__fromSetup == null) {
          throw IllegalArgumentException("Argument \"fromSetup\" of type boolean does not support null values")
        }
      } else {
        // Same default as the constructor and fromBundle, so both readers agree on a missing flag.
        __fromSetup = true
      }
      val __fromFirmwareInstall : Boolean?
      if (savedStateHandle.contains("fromFirmwareInstall")) {
        __fromFirmwareInstall = savedStateHandle.get<Boolean>("fromFirmwareInstall")
        if (__fromFirmwareInstall == null) {
          throw IllegalArgumentException("Argument \"fromFirmwareInstall\" of type boolean does not support null values")
        }
      } else {
        // A missing key means the screen was not opened from a firmware install.
        __fromFirmwareInstall = false
      }
      return InstallationFragmentArgs(__voiceAssistantType, __fromSetup, __fromFirmwareInstall)
    }
  }
}
