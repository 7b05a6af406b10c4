/*
 * Declares no members and only gives artist identifiers a type of their own.
 */
package com.ralbenor.tidalsdk.models

interface ArtistId
