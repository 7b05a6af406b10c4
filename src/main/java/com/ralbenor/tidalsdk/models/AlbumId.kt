/*
 * Declares no members and only gives album identifiers a type of their own.
 */
package com.ralbenor.tidalsdk.models

interface AlbumId
