/*
 * Declares a single top-level compile-time constant, PREVIEW_LIMIT, set to eight.
 */
package com.ralbenor.browser

const val PREVIEW_LIMIT = 8
