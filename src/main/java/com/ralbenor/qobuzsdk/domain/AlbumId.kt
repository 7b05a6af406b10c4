/*
 * Marker type for album identifiers; it declares no members.
 */
package com.ralbenor.qobuzsdk.domain

interface AlbumId
