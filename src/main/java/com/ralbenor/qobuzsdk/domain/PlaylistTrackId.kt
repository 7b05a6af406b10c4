/*
 * Marker type for playlist track identifiers, with no declared members.
 */
package com.ralbenor.qobuzsdk.domain

interface PlaylistTrackId
