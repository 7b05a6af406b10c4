/*
 * Moshi resolves an integer code to the Model entry whose value field matches and writes a Model
 * back as that value.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.Model
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelAdapter {
    @FromJson
    fun fromJson(value: Int?): Model {
        // The linear search returns the first matching entry; null or no match gives Unknown.
        for (model in Model.values()) {
            if (value != null && model.value == value) {
                return model
            }
        }
        return Model.Unknown
    }

    @ToJson
    fun toJson(value: Model): Int {
        return value.value
    }
}
