/*
 * Reports test submission failures to analytics as a TestSubmissionFailureTrackingEvent. Each
 * invoke overload builds the same base properties with prepareBaseProps: the retry flag, the test
 * type and the module properties. It then adds details for the error and passes the map to
 * prepareAndSendTrackingEvent, which tracks it on the analytics service. The MimiTestResult
 * overload sends one event for each result that carries an error, through the MimiTestResultError
 * overload.
 */
package io.mimi.sdk.testflow.steps.analytics

import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.internal.analytics.AnalyticsService
import io.mimi.sdk.core.internal.analytics.withErrorProperties
import io.mimi.sdk.core.model.tests.MimiTestResult
import io.mimi.sdk.core.model.tests.MimiTestResultError
import io.mimi.sdk.core.util.Log
import io.mimi.sdk.testflow.activity.TestType
import io.mimi.sdk.testflow.analytics.TestSubmissionFailureTrackingEvent
import io.mimi.sdk.testflow.analytics.withMimiTestResultErrorProperties
import io.mimi.sdk.testflow.analytics.withTestModuleProperties
import io.mimi.sdk.testflow.analytics.withTestTypeProperty

class TrackTestSubmissionFailureUseCase(
    private val testType: TestType,
    private val analyticsService: AnalyticsService = MimiCore.analytics("ANALYTICS_KEY_PLACEHOLDER")
) {

    private val log: Log by Log

    operator fun invoke(allowsRetry: Boolean, exception: Exception) {
        val props = prepareBaseProps(allowsRetry)

        prepareAndSendTrackingEvent(props.withErrorProperties(exception))
    }

    operator fun invoke(allowsRetry: Boolean, mimiTestResultError: MimiTestResultError) {
        val props = prepareBaseProps(allowsRetry)

        prepareAndSendTrackingEvent(props.withMimiTestResultErrorProperties(mimiTestResultError))
    }

    operator fun invoke(allowsRetry: Boolean, mimiTestResult: MimiTestResult) {
        // Results with a null error are skipped, so a result with no errors sends no event; three
        // results with two errors send two events.
        mimiTestResult.results.mapNotNull { it.error }.forEach {
            log.d("MimiTestResultError: $it")

            invoke(allowsRetry, it)
        }
    }

    /**
     * Starts from the single "allows_retry" entry; the chained extensions add the test type and
     * module properties to it.
     */
    private fun prepareBaseProps(allowsRetry: Boolean) =
        mapOf("allows_retry" to allowsRetry)
            .withTestTypeProperty(testType)
            .withTestModuleProperties()

    private fun prepareAndSendTrackingEvent(props: Map<String, Any>) {
        TestSubmissionFailureTrackingEvent(
            properties = props
        ).let(analyticsService::track)
    }
}
