/*
 * Exposes a LeoInstance's update details as UpdateDetails for the UpdateManager interface and
 * forwards update-source changes to its update API without waiting for them.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.update.UpdateDetails
import com.prirador.domain.entities.update.UpdateState
import com.prirador.domain.entities.update.UpdateStatus
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.UpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class UpdateManagerImpl(private val leoInstance: LeoInstance,
                        private val modelScope: CoroutineScope): UpdateManager{
    override val detailsFlow: Flow<UpdateDetails> get() {
        // Each upstream value is copied into UpdateDetails by position, so the argument order must
        // match that constructor; only state and status code are converted, via fromLeoLib.
        return leoInstance.updateDetails.flow.map {
            UpdateDetails(
                it.updateSource,
                it.updateInterval,
                it.updateAutomatic,
                it.updateType,
                it.updateDate,
                it.updateDesc,
                it.ubootTgt,
                it.ubootCur,
                it.ubootNew,
                it.rootfsCur,
                it.rootfsTgt,
                it.rootfsNew,
                it.appCur,
                it.appTgt,
                it.appNew,
                UpdateState.fromLeoLib(it.state),
                UpdateStatus.fromLeoLib(it.statusCode),
                it.updateAvailable,
                it.updateInstalled,
                it.downgradeEnable
            )
        }
    }
    override fun setUpdateSource(source: String, authToken: String?) {
        // The launch returns at once, so callers get no result or error, and the call is cancelled
        // along with modelScope; a null authToken is passed on unchanged.
        modelScope.launch {
            leoInstance.updateAPI.setUpdateSource(source, authToken)
        }
    }

}
