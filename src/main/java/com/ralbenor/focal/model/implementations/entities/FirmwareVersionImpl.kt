package com.ralbenor.focal.model.implementations.entities

import com.prirador.domain.entities.focal.FirmwareVersion

/**
 * One entry of the firmware index: [version] is the numeric release, [release] its text.
 */
class FirmwareVersionImpl(
    val version: Int,
    val firmwareSource: String,
    release: String,
    override val location: String,
    override val locationPartial: String,
    override val relDate: String,
    override val readme: String,
    override val minPrev: String,
    override val maxPrev: String,
    override val forced: String,
) : FirmwareVersion {
    override val release: Int = version
    override val releaseString: String = release
    override val releaseName: String = release
}
