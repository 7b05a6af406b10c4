/*
 * Moshi adapter that writes AboutImageFormat as its integer value and reads 1 and 2 back as PNG
 * and JPG.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.AboutImageFormat
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AboutImageFormatAdapter {
    @ToJson
    fun toJson(aboutImageFormat: AboutImageFormat): Int {
        return aboutImageFormat.value
    }

    @FromJson
    fun fromJson(value: Int?): AboutImageFormat {
        // A JSON null or any other number, such as 0 or 3, becomes Unknown instead of failing.
        return when(value) {
            1 -> AboutImageFormat.PNG
            2 -> AboutImageFormat.JPG
            else -> AboutImageFormat.Unknown
        }
    }
}
