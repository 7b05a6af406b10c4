/*
 * Turns the error codes in TestResultIssuesData into an ordered, duplicate-free list of display
 * entries, mapping PTT errors one by one and folding every MT error into one missing-data entry.
 */
package io.mimi.sdk.profile.results.model

import io.mimi.sdk.core.model.tests.MimiTestResultError.MTResultError
import io.mimi.sdk.core.model.tests.MimiTestResultError.PTTResultError

fun TestResultIssuesData.uiData(): List<TestResultIssueUiData> {
    var mtDataError = false
    // Codes matching neither an MT nor a PTT error yield null and are dropped.
    return issues.mapNotNullTo(mutableListOf<TestResultIssueUiData>()) { mimiTestResultError ->
        var result: TestResultIssueUiData? = null
        if (MTResultError.forCode(mimiTestResultError.code) != null) {
            mtDataError = true
        } else {
            PTTResultError.forCode(mimiTestResultError.code)?.let {
                result = it.issue()
            }
        }
        result
    }.apply {
        // Added after mapping, so any number of MT errors still gives one MISSING_DATA.
        if (mtDataError) {
            add(TestResultIssueUiData.MISSING_DATA)
        }
        if (this.size > 1) {
            // Stable sort puts warnings first, e.g. [MISSING_DATA, LOUD_ENVIRONMENT] becomes
            // [LOUD_ENVIRONMENT, MISSING_DATA].
            sortBy {
                it.isError
            }
        }
    }.distinct()
}

private fun PTTResultError.issue(
): TestResultIssueUiData? {
    return when (this) {
        PTTResultError.UNCALIBRATED_HEADPHONES -> TestResultIssueUiData.UNCALIBRATED_HEADPHONES
        PTTResultError.LOUD_ENVIRONMENT -> TestResultIssueUiData.LOUD_ENVIRONMENT
        // Two codes share each of these targets, so the final distinct() in uiData collapses the
        // repeats.
        PTTResultError.VISUALIZATION_MISSING_FREQUENCY,
        PTTResultError.VISUALIZATION_OUT_OF_CALIBRATED_LIMITS -> TestResultIssueUiData.ITEM_OUT_OF_BOUNDS
        PTTResultError.MISSING_AUDIOGRAM,
        PTTResultError.MISSING_CENTER_FREQUENCY -> TestResultIssueUiData.MISSING_DATA
    }
}
