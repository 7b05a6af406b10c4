/*
 * Gives enums one shared Int value property, so code can read the numeric code of any implementing
 * enum in the same way.
 */
package com.ralbenor.leolib.data.model.enums

interface EnumValue { val value: Int }
