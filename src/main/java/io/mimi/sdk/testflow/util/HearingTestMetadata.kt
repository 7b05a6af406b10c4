/*
 * Builds client metadata for a hearing test from the app's package name, a fixed version string
 * and the app label.
 */
package io.mimi.sdk.testflow.util

import android.content.Context

import io.mimi.sdk.core.model.tests.HearingTest
import io.mimi.sdk.core.util.getApplicationLabel

fun getClientMetadataFromContext(context: Context) = HearingTest.Metadata.Client(
    context.packageName,
    "9.2.0",
    context.getApplicationLabel()
)
