/*
 * Numeric codes for the image formats PNG (1) and JPG (2), with Unknown as 0.
 */
package com.ralbenor.leolib.data.model.enums

enum class AboutImageFormat(override val value: Int) : EnumValue { Unknown(0), PNG(1), JPG(2) }
