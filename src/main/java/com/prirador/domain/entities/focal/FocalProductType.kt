/*
 * Pairs a FocalProductTypeIdentifier with Int values for a name, a main image, a list image and
 * three LED-state images. It is Parcelable, and each implementer must define equals.
 */
package com.prirador.domain.entities.focal

import android.os.Parcelable

interface FocalProductType : Parcelable {
    val name: Int
    val image: Int
    val identifier: FocalProductTypeIdentifier
    val ledOffImage: Int
    val ledDimImage: Int
    val ledBrightImage: Int
    val listImage: Int

    override fun equals(other: Any?): Boolean
}
