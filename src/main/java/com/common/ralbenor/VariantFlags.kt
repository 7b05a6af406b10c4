/*
 * Declares an empty singleton object with no members or state.
 */
package com.common.ralbenor

object VariantFlags
