package com.common.ralbenor

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.ProductId
import kotlinx.parcelize.Parcelize

/**
 * Wrapper providing type safety for String product ids.
 */
@Parcelize
data class ProductIdentity(override val value: String): ProductId, Parcelable
