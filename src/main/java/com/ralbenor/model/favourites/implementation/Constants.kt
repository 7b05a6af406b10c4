package com.ralbenor.model.favourites.implementation

/**
 * Yields "favourites"; the literal does not follow package renames.
 */
internal val logGroup: String = "com.ralbenor.model.favourites".split(".").last() // last part of package
