/*
 * Picks the first test type, in the order of the supported configurations, that is also among the
 * requested testTypes; it returns null when nothing matches or either list is empty.
 */
package io.mimi.sdk.profile.usecase

import io.mimi.sdk.core.model.tests.MimiTestConfiguration
import io.mimi.sdk.profile.results.utils.toTestType
import io.mimi.sdk.testflow.activity.TestType

internal class FirstAvailableTestUseCaseImpl : FirstAvailableTestUseCase {
    override fun invoke(
        testTypes: Array<TestType>,
        supportedTestConfigurations: List<MimiTestConfiguration>,
    ): TestType? {
        return supportedTestConfigurations.firstOrNull { testConfig ->
            testTypes.contains(testConfig.testType.toTestType())
        }?.testType?.toTestType()
    }
}
