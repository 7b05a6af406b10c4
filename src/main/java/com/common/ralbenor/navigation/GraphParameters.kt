package com.common.ralbenor.navigation

import android.os.Parcelable
import com.prirador.domain.entities.ProductType

fun toIntArray(targetModels: Set<ProductType>) = targetModels.map { it.ordinal }.toIntArray()

/**
 * Relies on enum ordinals: reordering ProductType changes decoded values, and an out-of-range
 * value throws.
 */
fun fromIntArray(targetModels: IntArray) = targetModels.map { ProductType.values()[it] }.toSet()

inline fun <reified T : Parcelable> List<T>.toParcelableArray() = Array(size) { get(it) }
