/*
 * Turns the stream of access details from the FlowAPI into a stream of AccessProtected values, one
 * output for each emitted input, so collectors see protection changes as they arrive.
 */
package com.ralbenor.nstream.device.access

import com.prirador.domain.entities.access.AccessProtected
import com.ralbenor.leolib.data.FlowAPI
import com.ralbenor.leolib.data.model.access.Access as LeoAccess
import com.ralbenor.naimproduct.model.Access
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

public class AccessImpl(accessDetails: FlowAPI<LeoAccess>) : Access {

    override val accessProtected: Flow<AccessProtected>
            = accessDetails.flow.map {
                // When secure mode is off, the individual flags are ignored and a
                // default-constructed AccessProtected is emitted, whatever values the flags hold.
                if (it.secureMode) {
                    // The seventeen flags are passed by position, so their order must match the
                    // AccessProtected constructor's parameter order. A swap between parameters of
                    // the same type would still compile but report the wrong protections.
                    AccessProtected(
                            it.systemProtection,
                            it.levelsBalanceProtection,
                            it.levelsVolumeProtection,
                            it.outputMaxVolumeProtection,
                            it.inputRenameProtection,
                            it.inputTrimProtection,
                            it.inputDisableProtection,
                            it.outputLoudnessProtection,
                            it.networkNameProtection,
                            it.nightModeProtection,
                            it.firmwareUpdateProtection,
                            it.appSettingsProtection,
                            it.appMultiroomProtection,
                            it.appPresetsRadioProtection,
                            it.appPresetsTIDALProtection,
                            it.appUPnPPlaylistsProtection,
                            it.appCustomRoomImageProtection
                    )
                } else AccessProtected()
            }
}
