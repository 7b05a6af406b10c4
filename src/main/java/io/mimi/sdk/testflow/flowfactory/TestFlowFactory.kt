package io.mimi.sdk.testflow.flowfactory

import android.content.Context
import io.mimi.hte.EarSideType
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.controller.TestsController
import io.mimi.sdk.core.model.tests.MimiTestConfiguration
import io.mimi.sdk.testflow.activity.TestType
import io.mimi.sdk.testflow.hte.HearingTestEngine
import io.mimi.sdk.testflow.internal.debug.TestFlowDebug
import io.mimi.sdk.testflow.util.HeadsetConnectivityObserver
import io.mimi.sdk.testflow.util.oppositeEar
import io.mimi.sdk.testflow.util.toTestType
import io.mimi.sdk.ux.flow.FlowLocation
import io.mimi.sdk.ux.flow.Step
import kotlin.random.Random

/**
 * Factory for creating a test flow instance
 */
object TestFlowFactory {

    private var steps: List<Step>? = null

    /**
     * Indices of the practice step and the per-ear test steps of the most recently created flow.
     */

    private const val UNKNOWN_INDEX = -1
    /**
     * Placeholder until a flow is created. Its side BOTH never equals LEFT or RIGHT, so per-ear
     * lookups fail.
     */
    private val UNKNOWN_EARSIDE_INDEX = TestEarSideFlowIndex(EarSideType.BOTH, UNKNOWN_INDEX)
    private var PRACTICE_STEP_INDEX = UNKNOWN_INDEX
    private var TEST_STEP_FIRST_EAR_INDEX = UNKNOWN_EARSIDE_INDEX
    private var TEST_STEP_SECOND_EAR_INDEX = UNKNOWN_EARSIDE_INDEX

    /**
     * Creates a test flow from the provided [MimiTestConfiguration]
     * @param context [Context] used for creating the flow and checking headphone connectivity
     * @param testConfiguration [MimiTestConfiguration] contains the test type
     * @param hearingTestEngine [HearingTestEngine] the audio engine used to execute the test
     * @param headsetConnectivityObserver The [HeadsetConnectivityObserver] instance used to observe the headset connection state
     * @param testsController [TestsController] used to check the needs for headphone selection
     * @param testFlowData holds variables used for the testflow example hteVersion
     * @return [TestFlow] a guided flow to complete a test
     */
    fun createFlow(
        context: Context,
        testConfiguration: MimiTestConfiguration,
        hearingTestEngine: HearingTestEngine,
        headsetConnectivityObserver: HeadsetConnectivityObserver,
        testFlowData: TestFlowData,
        testsController: TestsController = MimiCore.testsController,
    ): TestFlow {
        // Evaluated once, before the flow is built. It decides whether the flow starts with a
        // reconnect step.
        val isDisconnected = checkHeadphoneConnectivity(context, headsetConnectivityObserver) == HeadphoneConnectivity.Disconnected
        val earOrdering = randomizeEarOrdering()
        // A fresh InterruptionData and tracking instance per flow, shared by all of that flow's
        // steps.
        val interruptions = InterruptionData()
        val trackingUseCases = TestFlowTrackingUsecases(
            initialTestType = testConfiguration.testType.toTestType()
        )

        // The when is exhaustive over TestType, so adding a type requires a new branch here.
        val flow = when (testConfiguration.testType.toTestType()) {
            TestType.MT -> MtTestFlowFactory.createTestFlow(
                context = context,
                testFlowConfiguration = MtTestFlowStepConfiguration(
                    needsHeadphoneReconnect = isDisconnected,
                    earOrdering = earOrdering
                ),
                mtTestDebugConfiguration = TestFlowDebug.getTestFlowDebugConfiguration()?.mtDebugConfiguration,
                hearingTestEngine = hearingTestEngine,
                testFlowData = testFlowData,
                interruptionData = interruptions,
                trackingUseCases = trackingUseCases
            )
            TestType.PTT -> PttTestFlowFactory.createTestFlow(
                context = context,
                testFlowConfiguration = PttTestFlowStepConfiguration(
                    needsHeadphoneReconnect = isDisconnected,
                    needsHeadphoneSelection = testsController.isHeadphoneSelectionNeeded(),
                    earOrdering = earOrdering
                ),
                pttTestDebugConfiguration = TestFlowDebug.getTestFlowDebugConfiguration()?.pttDebugConfiguration,
                hearingTestEngine = hearingTestEngine,
                testFlowData = testFlowData,
                interruptionData = interruptions,
                trackingUseCases = trackingUseCases
            )
        }

        // Stored on the singleton and overwritten by every createFlow, so the location accessors
        // always refer to the most recently created flow.
        steps = flow.flow.steps
        PRACTICE_STEP_INDEX = flow.practiceStepIndex
        TEST_STEP_FIRST_EAR_INDEX = flow.firstEarTestStepIndex
        TEST_STEP_SECOND_EAR_INDEX = flow.secondEarTestStepIndex

        return flow
    }

    private fun TestsController.isHeadphoneSelectionNeeded(): Boolean {
        val device = connectedHeadphoneProvider
        // Selection is needed when there is no connected headphone or it has no identifier.
        return device?.mimiHeadphoneIdentifier == null
    }

    /**
     * Defines randomized ear ordering for test
     * @return [Pair]<[EarSideType]> used for defining the order
     */
    private fun randomizeEarOrdering(): Pair<EarSideType, EarSideType> {
        // Fifty-fifty choice of the starting ear. The second ear is always the opposite one, for
        // example LEFT then RIGHT.
        val initialEarSide = if (Random.nextBoolean()) EarSideType.LEFT else EarSideType.RIGHT
        val oppositeEarSide = initialEarSide.oppositeEar()
        return initialEarSide to oppositeEarSide
    }

    /**
     * Yields step -1 until createFlow has run.
     */
    val practiceTestStepLocation: FlowLocation get() = FlowLocation.Step(PRACTICE_STEP_INDEX)
    val firstEarTestStepLocation: FlowLocation get() = FlowLocation.Step(TEST_STEP_FIRST_EAR_INDEX.index)

    fun getTestEarSideStartStepLocation(earSide: EarSideType): FlowLocation {
        // first throws NoSuchElementException when neither entry has this side. Before any
        // createFlow, both entries hold BOTH with UNKNOWN_INDEX.
        return FlowLocation.Step(
            arrayOf(
                TEST_STEP_FIRST_EAR_INDEX,
                TEST_STEP_SECOND_EAR_INDEX
            ).first { (side, _) ->
                side == earSide
            }.index
        )
    }

    /**
     * Checks the current headset connectivity by briefly attaching the provided [HeadsetConnectivityObserver]
     * @param context Context used for registering and unregistering the connectivity callback
     * @param headsetConnectivityObserver the observer used to read the headset connectivity
     */
    private fun checkHeadphoneConnectivity(context: Context, headsetConnectivityObserver: HeadsetConnectivityObserver): HeadphoneConnectivity {
        // Only a value the observer delivers between start and stop is seen here; if none arrives,
        // the result is Disconnected.
        var currentConnectivity = false
        headsetConnectivityObserver.start(context) { connectivity ->
            currentConnectivity = connectivity
        }
        // Stopped right away, so this is a one-time check at flow creation and not an ongoing
        // subscription.
        headsetConnectivityObserver.stop(context)

        return if (currentConnectivity) HeadphoneConnectivity.Connected else HeadphoneConnectivity.Disconnected
    }
}
