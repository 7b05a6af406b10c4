/*
 * Converts ProductType sets to ordinal arrays and back for navigation arguments, and turns lists
 * into typed Parcelable arrays.
 */
package com.common.ralbenor.navigation

import android.os.Parcelable
import com.prirador.domain.entities.ProductType

fun Set<ProductType>.toIntArray() = map { it.ordinal }.toIntArray()

fun IntArray.fromIntArray() = map { ProductType.values()[it] }.toSet()

inline fun <reified T : Parcelable> List<T>.toParcelableArray() = Array(size) { get(it) }
