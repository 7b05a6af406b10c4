/*
 * Decides how to launch a test from a test type configuration. If no type is supported, the result
 * is NoSupportedTestTypes; an explicit selection is launched directly; otherwise the preferred
 * order narrows the choice to a single launch or a user pick.
 */
package io.mimi.sdk.testflow.activity.usecase

import io.mimi.sdk.core.model.tests.MimiSupportedTestConfigurations
import io.mimi.sdk.core.model.tests.MimiTestConfiguration
import io.mimi.sdk.core.model.tests.MimiTestType
import io.mimi.sdk.core.model.tests.MimiTestTypeConfiguration
import io.mimi.sdk.core.util.Log

internal class SelectTestTypeConfigurationsUseCaseImpl : SelectTestTypeConfigurationsUseCase {
    private val log by Log

    override fun invoke(configuration: MimiTestTypeConfiguration): TestLaunchAction {
        val noneSupported = configuration.supported.noneSupported()
        if (noneSupported) return TestLaunchAction.NoSupportedTestTypes
        return configuration.getActionFromSelected()
            ?: configuration.getActionFromOrder()
    }

    /**
     * A selection overrides the order: if the selected type has no supported configuration, the
     * result is NoSupportedTestTypes instead of falling back to the order. Only a null selection
     * returns null.
     */
    private fun MimiTestTypeConfiguration.getActionFromSelected(): TestLaunchAction? = selected?.let { selectedTestType ->
        return getTestConfiguration(supported = supported, testType = selectedTestType)?.let {
            TestLaunchAction.Launch(it)
        } ?: TestLaunchAction.NoSupportedTestTypes
    }

    private fun MimiTestTypeConfiguration.getActionFromOrder(): TestLaunchAction {
        val testConfigurations = order.mapNotNull { preferredTestType ->
            getTestConfiguration(supported, preferredTestType)
        }

        // Example: with order [MT, PTT] and only mt supported, one configuration remains and is
        // launched. With both supported, the user chooses. Duplicate entries in the order are
        // kept, so [MT, MT] also asks the user.
        return when {
            testConfigurations.size == 1 -> TestLaunchAction.Launch(testConfigurations.first())
            testConfigurations.isEmpty() -> TestLaunchAction.NoSupportedTestTypes
            else -> TestLaunchAction.UserSelectionRequired(testConfigurations)
        }
    }

    private fun getTestConfiguration(
        supported: MimiSupportedTestConfigurations, testType: MimiTestType
    ): MimiTestConfiguration? = when (testType) {
        MimiTestType.MT -> supported.mt
        MimiTestType.PTT -> supported.ptt
    }.also {
        if (it == null) log.w("Inconsistent data: test type $testType has no associated supported configuration in $supported.")
    }

    private fun MimiSupportedTestConfigurations.noneSupported(): Boolean =
        mt == null && ptt == null
}
