/*
 * Supplies the test type configuration for the flow. A debug override is used when one is set;
 * otherwise the configuration is loaded from the tests controller for the connected headphone,
 * with PTT allowed only from API level 23.
 */
package io.mimi.sdk.testflow.activity.usecase

import android.os.Build
import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.controller.TestsController
import io.mimi.sdk.core.model.tests.MimiTestType
import io.mimi.sdk.core.model.tests.MimiTestTypeConfiguration
import io.mimi.sdk.core.util.Log
import io.mimi.sdk.testflow.internal.debug.TestFlowDebug

internal class LoadTestTypeConfigurationsUseCaseImpl(
    private val testsController: TestsController
) : LoadTestTypeConfigurationsUseCase {
    private val log by Log

    // PTT is only offered on API level 23 and above
    private val pttAllowedFromApiLevel23: (testType: MimiTestType) -> Boolean = { testType ->
        testType != MimiTestType.PTT || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * A non-null override wins, and the controller is then never called; a MimiCoreException from
     * the controller load reaches the caller.
     */
    @Throws(MimiCoreException::class)
    override suspend fun invoke(): MimiTestTypeConfiguration = debugOverrideMimiTestConfigurations()
        ?: productionMimiTestConfigurations()

    /**
     * The headphone identifier is null whenever connectedHeadphoneProvider is null.
     */
    private suspend fun productionMimiTestConfigurations() = testsController.loadTestTypeConfiguration(
        mimiHeadphoneIdentifier = testsController.connectedHeadphoneProvider?.mimiHeadphoneIdentifier,
        allowTest = pttAllowedFromApiLevel23
    )

    private fun debugOverrideMimiTestConfigurations() = TestFlowDebug.testFlowDebugConfiguration
        ?.testTypeConfigurationsDebugOverride?.also { testTypeConfigurations ->
            log.w("Using debug override test type configurations! $testTypeConfigurations")
        }
}
