/*
 * A Unit constant to use as an explicit do-nothing value.
 */
package com.common.ralbenor.extensions

val NO_OP: Unit = Unit
