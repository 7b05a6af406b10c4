/*
 * Convert lists to and from JSON through a Moshi List<T> adapter built from the reified element
 * type.
 */
package com.ralbenor.leolib.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

inline fun <reified T> Moshi.listToJson(list: List<T>): String = adapter<List<T>>(
    Types.newParameterizedType(
        List::class.java,
        T::class.java
    )
).toJson(list)

/**
 * Returns null when the JSON is the literal null.
 */
inline fun <reified T> Moshi.parseList(jsonString: String): List<T>? = adapter<List<T>>(
    Types.newParameterizedType(
        List::class.java,
        T::class.java
    )
).fromJson(jsonString)
