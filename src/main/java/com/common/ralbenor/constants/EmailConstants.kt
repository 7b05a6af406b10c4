/*
 * Holds two support email addresses as compile-time string constants.
 */
package com.common.ralbenor.constants

object EmailConstants {
	const val SUPPORT_FOCAL = "support@globex.example"
	const val SUPPORT_NAIM = "support@acme.example"
}
