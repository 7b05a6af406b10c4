package com.garmevio.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.prirador.domain.entities.focal.FocalProductType
import java.io.Serializable

data class SetupPrepareFragmentArgs(
  val productType: FocalProductType
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(FocalProductType::class.java)) {
      result.putParcelable("productType", this.productType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FocalProductType::class.java)) {
      result.putSerializable("productType", this.productType as Serializable)
    } else {
      throw UnsupportedOperationException(FocalProductType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupPrepareFragmentArgs {
      bundle.classLoader = SetupPrepareFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("productType")) {
        throw IllegalArgumentException("Required argument \"productType\" is missing and does not have an android:defaultValue")
      }
      @Suppress("DEPRECATION")
      val __productType = bundle.get("productType") as FocalProductType?
        ?: throw IllegalArgumentException("Argument \"productType\" is marked as non-null but was passed a null value.")
      return SetupPrepareFragmentArgs(__productType)
    }
  }
}
