/*
 * Holds the set of result errors and the latest affected test's timestamp.
 */
package io.mimi.sdk.profile.results.model

import io.mimi.sdk.core.model.tests.MimiTestResultError

data class TestResultIssuesData(
    val issues: Set<MimiTestResultError>,
    val mostRecentTestWithIssuesTimestamp: Long
)
