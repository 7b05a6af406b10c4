/*
 * Builds the navigation request for the welcome action. The companion's factory wraps a product id
 * in a private NavDirections whose arguments getter packs it into a new Bundle under the key
 * "product". It prefers Parcelable when the id type supports it, falls back to Serializable, and
 * throws when the type supports neither.
 */
package com.garmevio.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.prirador.domain.entities.focal.FocalProductId
import java.io.Serializable

class SetupAvailableProductListFragmentDirections private constructor() {
  private data class ActionWelcome(
    public val product: FocalProductId,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionWelcome

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check is on the declared class rather than the instance, so every call takes the
        // same branch.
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
  }

  public companion object {
    public fun actionWelcome(product: FocalProductId): NavDirections = ActionWelcome(product)
  }
}
