// Stand-in for the hearing-test SDK's test flow (not served): the broadcasts a test run sends to the
// app (start, test submitted, finish), and a run that sends them in that order around storing the
// given results (hearing levels per band, dB HL) as the user's latest test, the test itself taking a moment.
package io.mimi.sdk.testflow.activity

import android.content.Context
import android.content.Intent
import io.mimi.sdk.core.MimiCore
import kotlinx.coroutines.delay

enum class TestFlowBroadcast(val action: String) {
    ACTION_START("io.mimi.sdk.testflow.action.START"),
    ACTION_FINISH("io.mimi.sdk.testflow.action.FINISH"),
    ACTION_TEST_SUBMITTED("io.mimi.sdk.testflow.action.TEST_SUBMITTED");

    /** Sent to this app only, so receivers registered as not exported get it. */
    fun send(context: Context) = context.sendBroadcast(Intent(action).setPackage(context.packageName))
}

object TestFlow {
    suspend fun run(context: Context, hearingLevels: List<Int>) {
        TestFlowBroadcast.ACTION_START.send(context)
        delay(1_000) // the user takes the test
        MimiCore.submitTestResults(hearingLevels)
        TestFlowBroadcast.ACTION_TEST_SUBMITTED.send(context)
        TestFlowBroadcast.ACTION_FINISH.send(context)
    }
}
