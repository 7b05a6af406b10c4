/*
 * Empty marker interface: any type may implement it to serve as the optional uPnPId of an item.
 */
package com.prirador.domain.entities.upnp

interface UPnPId
