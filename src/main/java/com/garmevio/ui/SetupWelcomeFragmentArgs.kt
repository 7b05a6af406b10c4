package com.garmevio.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.prirador.domain.entities.focal.FocalProductId
import java.io.Serializable

data class SetupWelcomeFragmentArgs(
  val product: FocalProductId
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(FocalProductId::class.java)) {
      result.putParcelable("product", this.product as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FocalProductId::class.java)) {
      result.putSerializable("product", this.product as Serializable)
    } else {
      throw UnsupportedOperationException(FocalProductId::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupWelcomeFragmentArgs {
      bundle.classLoader = SetupWelcomeFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("product")) {
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      @Suppress("DEPRECATION")
      val __product = bundle.get("product") as FocalProductId?
        ?: throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
      return SetupWelcomeFragmentArgs(__product)
    }
  }
}
