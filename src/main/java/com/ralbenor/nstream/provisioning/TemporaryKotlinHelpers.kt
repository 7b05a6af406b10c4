/*
 * Supplies coroutine scopes for model-layer work that run on the default dispatcher.
 */
package com.ralbenor.nstream.provisioning

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class TemporaryKotlinHelpers {
    companion object {
        /**
         * Because of the SupervisorJob, one failing child does not cancel its siblings or the
         * scope, and each call returns a new, independent scope.
         */
        fun createModelLayerScope(): CoroutineScope {
            return CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("ModelLayer"))
        }
    }
}
