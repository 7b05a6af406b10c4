/*
 * Moves the firmware details screen's two navigation arguments, a voice assistant type and a setup
 * flag, between this data class and a Bundle or SavedStateHandle. toBundle and toSavedStateHandle
 * write the same two keys that fromBundle and fromSavedStateHandle read back, so the key strings
 * must stay identical across all four methods. Each write picks Parcelable or Serializable storage
 * for VoiceAssistantType by a runtime class check, and each read throws IllegalArgumentException
 * when either key is missing or the type value is null.
 */
package com.garmevio.firmwaredetails

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class FirmwareDetailsFragmentArgs(
  val voiceAssistantType: VoiceAssistantType,
  val fromSetup: Boolean
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type implementing both is stored as a
    // Parcelable; a type implementing neither makes the call throw before any key is written.
    if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
    } else {
      throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // fromSetup needs no type check and is always stored as a plain boolean.
    result.putBoolean("fromSetup", this.fromSetup)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Same order of checks as toBundle, so either form holds the voice assistant type in the same
    // representation.
    if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.set("voiceAssistantType", this.voiceAssistantType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.set("voiceAssistantType", this.voiceAssistantType as Serializable)
    } else {
      throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("fromSetup", this.fromSetup)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FirmwareDetailsFragmentArgs {
      // The class loader is set before any read so the bundle can unmarshal a Parcelable
      // VoiceAssistantType from the app's own classes.
      bundle.classLoader = FirmwareDetailsFragmentArgs::class.java.classLoader
      val __voiceAssistantType : VoiceAssistantType?
      if (bundle.containsKey("voiceAssistantType")) {
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java) ||
            Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          // The untyped get plus cast reads the value whether putParcelable or putSerializable
          // stored it.
          __voiceAssistantType = bundle.get("voiceAssistantType") as VoiceAssistantType?
          if (__voiceAssistantType == null) {
            throw IllegalArgumentException("Argument \"voiceAssistantType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voiceAssistantType\" is missing and does not have an android:defaultValue")
      }
      val __fromSetup : Boolean
      // getBoolean would quietly return false for a missing key, so this presence check is what
      // makes fromSetup required.
      if (bundle.containsKey("fromSetup")) {
        __fromSetup = bundle.getBoolean("fromSetup")
      } else {
        throw IllegalArgumentException("Required argument \"fromSetup\" is missing and does not have an android:defaultValue")
      }
      return FirmwareDetailsFragmentArgs(__voiceAssistantType, __fromSetup)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FirmwareDetailsFragmentArgs {
      val __voiceAssistantType : VoiceAssistantType?
      if (savedStateHandle.contains("voiceAssistantType")) {
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java) ||
            Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          // A key can be present with a null value, so presence alone does not satisfy the
          // non-null property.
          __voiceAssistantType = savedStateHandle.get<VoiceAssistantType?>("voiceAssistantType")
          if (__voiceAssistantType == null) {
            throw IllegalArgumentException("Argument \"voiceAssistantType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"voiceAssistantType\" is missing and does not have an android:defaultValue")
      }
      val __fromSetup : Boolean?
      if (savedStateHandle.contains("fromSetup")) {
        // The handle holds a nullable Boolean, so unlike the Bundle path a stored null must be
        // rejected before the value reaches the non-null constructor parameter.
        __fromSetup = savedStateHandle["fromSetup"]
        if (__fromSetup == null) {
          throw IllegalArgumentException("Argument \"fromSetup\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fromSetup\" is missing and does not have an android:defaultValue")
      }
      return FirmwareDetailsFragmentArgs(__voiceAssistantType, __fromSetup)
    }
  }
}
