/*
 * Holds the voice assistant screen's navigation arguments and converts them to and from a Bundle
 * and a SavedStateHandle under the keys "voiceAssistantType" and "fromSetup". voiceAssistantType
 * is required and non-null, and is stored as Parcelable or Serializable depending on what
 * VoiceAssistantType implements. fromSetup defaults to false when absent. The companion readers
 * throw IllegalArgumentException for a missing or null type, and UnsupportedOperationException
 * when the type is neither Parcelable nor Serializable.
 */
package com.garmevio.voiceassistant

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.prirador.domain.entities.focal.VoiceAssistantType
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class VoiceAssistantFragmentArgs(
  val voiceAssistantType: VoiceAssistantType,
  val fromSetup: Boolean = false
) : NavArgs {
  /**
   * Each cast runs only after the isAssignableFrom check below confirms it, so the static cast
   * warning is silenced.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    // A Kotlin enum is Serializable through java.lang.Enum and therefore takes the second branch.
    if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.putParcelable("voiceAssistantType", this.voiceAssistantType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
      result.putSerializable("voiceAssistantType", this.voiceAssistantType as Serializable)
    } else {
      throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // fromSetup is always written, so fromBundle restores the stored value instead of falling back
    // to the default.
    result.putBoolean("fromSetup", this.fromSetup)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Same branch order as toBundle, so both targets store the type in the same form.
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
    fun fromBundle(bundle: Bundle): VoiceAssistantFragmentArgs {
      // Setting the class loader lets Parcelable values be unmarshalled with this app's classes.
      bundle.classLoader = VoiceAssistantFragmentArgs::class.java.classLoader
      val __voiceAssistantType : VoiceAssistantType?
      if (bundle.containsKey("voiceAssistantType")) {
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java) ||
            Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
          // The stored value is cast without a type check, so a value of another type under this
          // key fails at the cast.
          __voiceAssistantType = bundle.get("voiceAssistantType") as VoiceAssistantType?
        } else {
          throw UnsupportedOperationException(VoiceAssistantType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key.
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
        // A missing fromSetup falls back to false, matching the constructor default.
        __fromSetup = false
      }
      return VoiceAssistantFragmentArgs(__voiceAssistantType, __fromSetup)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VoiceAssistantFragmentArgs {
      val __voiceAssistantType : VoiceAssistantType?
      if (savedStateHandle.contains("voiceAssistantType")) {
        if (Parcelable::class.java.isAssignableFrom(VoiceAssistantType::class.java) ||
            Serializable::class.java.isAssignableFrom(VoiceAssistantType::class.java)) {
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
      val __fromSetup : Boolean?
      if (savedStateHandle.contains("fromSetup")) {
        // getBoolean on a Bundle always yields a primitive, but a SavedStateHandle can hold null
        // under the key. A present-but-null value is therefore rejected here rather than defaulted
        // to false.
        __fromSetup = savedStateHandle["fromSetup"]
        if (__fromSetup == null) {
          throw IllegalArgumentException("Argument \"fromSetup\" of type boolean does not support null values")
        }
      } else {
        __fromSetup = false
      }
      return VoiceAssistantFragmentArgs(__voiceAssistantType, __fromSetup)
    }
  }
}
