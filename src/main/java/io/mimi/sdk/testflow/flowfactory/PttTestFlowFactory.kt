/*
 * Assembles the ordered list of screens for a PTT hearing test and wraps it in a TestFlow. The
 * steps are set-up checks, an optional practice run, one test run per ear with a result screen
 * between them, and a final completion step. createStepList builds fresh step instances from the
 * configuration, the debug configuration and the shared tracking use cases. createTestFlow then
 * searches that list for where the practice step and the two ear tests landed. Those positions
 * shift with the optional steps, so they are found by type rather than fixed. One
 * HearingTestEngine, TestFlowData and InterruptionData instance is handed to several steps, so
 * those steps share their state.
 */
package io.mimi.sdk.testflow.flowfactory

import android.content.Context
import io.mimi.sdk.testflow.activity.TestType
import io.mimi.sdk.testflow.hte.HearingTestEngine
import io.mimi.sdk.testflow.internal.debug.PttTestFlowDebugConfiguration
import io.mimi.sdk.testflow.steps.completed.practicecompleted.PracticeCompleteStep
import io.mimi.sdk.testflow.steps.completed.sidecompleted.TestSideCompletedStep
import io.mimi.sdk.testflow.steps.hearingtest.practice.PracticeHteStep
import io.mimi.sdk.testflow.steps.hearingtest.test.TestHteStep
import io.mimi.sdk.testflow.steps.setup.environmentmeter.SetUpEnvironmentMeterStep
import io.mimi.sdk.testflow.steps.setup.headphones.SetUpHeadphonesCheckStep
import io.mimi.sdk.testflow.steps.setup.headphones.SetUpHeadphonesSelectionStep
import io.mimi.sdk.testflow.steps.testcompleted.CompletedStep
import io.mimi.sdk.testflow.steps.volumeadjustment.SetUpVolumeAdjustmentStep
import io.mimi.sdk.ux.flow.Flow
import io.mimi.sdk.ux.flow.Step

/**
 * Keeps no state of its own; each createTestFlow call builds new step objects, so flows never
 * share step instances.
 */
object PttTestFlowFactory {

    /**
     * The steps must be built before the indices are searched, because every index is a position
     * in that same list and is later used against the Flow made from it.
     */
    fun createTestFlow(
            context: Context,
            configuration: PttTestFlowStepConfiguration,
            debugConfiguration: PttTestFlowDebugConfiguration?,
            hearingTestEngine: HearingTestEngine,
            testFlowData: TestFlowData,
            interruptionData: InterruptionData,
            testFlowTrackingUsecases: TestFlowTrackingUsecases
    ): TestFlow {
        val steps = createStepList(
                context,
                configuration,
                debugConfiguration,
                hearingTestEngine,
                testFlowData,
                interruptionData,
                testFlowTrackingUsecases
        )

        // Worked example with both optional set-up steps shown: the check is at 0, selection 1,
        // environment 2, volume 3, practice 4, practice complete 5, first ear 6, side completed 7,
        // second ear 8, completed 9. This gives practice 4 and ear tests 6 and 8. With both
        // skipped, everything moves down by two: practice 2 and ear tests 4 and 6.
        val practiceStepIndex = findPracticeStep(steps)
        // With sample data in the debug configuration no practice or test steps exist, so this
        // index and the next two all come back as -1.
        val firstEarTestStepFlowIndex = findFirstEarTestStep(steps, configuration)
        val secondEarTestStepFlowIndex = findSecondEarTestStep(steps, configuration)

        // Flow.of gets the steps in list order, so the indices computed above still match
        // positions in the flow.
        return TestFlow(
                steps = Flow.of(*steps.toTypedArray()),
                practiceStepIndex = practiceStepIndex,
                firstEarTestStepFlowIndex = firstEarTestStepFlowIndex,
                secondEarTestStepFlowIndex = secondEarTestStepFlowIndex
        )
    }

    /**
     * Returns -1 when the list has no PracticeHteStep, which happens only in the sample-data debug
     * path.
     */
    private fun findPracticeStep(steps: List<Step>): Int {
        return steps.indexOfFirst {
            it is PracticeHteStep
        }
    }

    /**
     * Relies on the first TestHteStep in the list being the one built for earOrder.first;
     * createStepList adds the first-ear step before the second-ear step.
     */
    private fun findFirstEarTestStep(
            steps: List<Step>, configuration: PttTestFlowStepConfiguration
    ): TestEarSideFlowIndex {
        // Both this ear and the one given to the first test step come from the same
        // configuration.earOrder, so the label always matches the step it points at.
        val firstEarSide = configuration.earOrder.first
        val firstEarTestStepIndex = steps.indexOfFirst {
            it is TestHteStep
        }

        return TestEarSideFlowIndex(firstEarSide, firstEarTestStepIndex)
    }

    /**
     * Mirrors findFirstEarTestStep but scans from the end, so with two TestHteStep entries it
     * picks the later one, the second ear.
     */
    private fun findSecondEarTestStep(
            steps: List<Step>, configuration: PttTestFlowStepConfiguration
    ): TestEarSideFlowIndex {
        val secondEarSide = configuration.earOrder.second
        // When there are no test steps this is -1, the same as the first-ear index. With exactly
        // two steps it is always the greater of the two indices.
        val secondEarTestStepIndex = steps.indexOfLast {
            it is TestHteStep
        }

        return TestEarSideFlowIndex(secondEarSide, secondEarTestStepIndex)
    }

    /**
     * Creates the list of steps for the test flow and all associated analytics.
     */
    private fun createStepList(
            context: Context,
            testFlowConfiguration: PttTestFlowStepConfiguration,
            debugConfiguration: PttTestFlowDebugConfiguration?,
            hearingTestEngine: HearingTestEngine,
            testFlowData: TestFlowData,
            interruptionData: InterruptionData,
            testFlowTrackingUsecases: TestFlowTrackingUsecases
    ): List<Step> {
        // Order of the add calls is the order the user walks through, and the index searches in
        // createTestFlow depend on it.
        return mutableListOf<Step>().apply {
            // Showing the check wires both its appear and set trackers into the step. Skipping it
            // fires only the set tracker, once, while the list is being built and before any
            // screen runs.
            if (testFlowConfiguration.showHeadphoneConnectivityStep) {
                add(SetUpHeadphonesCheckStep(
                        context = context,
                        validateStartUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesCheckAppearsUseCase,
                        validateEndUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesCheckSetUseCase
                ))
            }
            else {
                // This use case is invoked immediately for cases where the headphone check connectivity step
                // is skipped.
                testFlowTrackingUsecases.trackTestSetupHeadphonesCheckSetUseCase()
            }

            // The selection handler writes the chosen headphone into the shared testFlowData, the
            // same instance later passed to both ear tests and CompletedStep.
            if (testFlowConfiguration.requireUserHeadphoneSelectionFromList) {
                add(SetUpHeadphonesSelectionStep(
                        context = context,
                        headphoneSelectionHandler = { headphone -> testFlowData.selectedHeadphone = headphone },
                        trackHeadphoneSelectionAbortUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                        trackHeadphoneSelectionStartUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesSelectionAppearsUseCase,
                        trackHeadphoneCalibrationLoadAttemptUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesLoadAttemptUseCase,
                        trackHeadphoneCalibrationLoadSuccessUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesLoadUseCase,
                        trackHeadphoneSelectionCompleteUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesSelectionUseCase,
                        trackHeadphoneCalibrationLoadFailureUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesLoadFailureUseCase,
                        trackHeadphoneCalibrationInfoFetchedUseCase = testFlowTrackingUsecases.trackTestSetupHeadphonesCalibrationInfoUseCase,
                        trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                        trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase
                ))
            }

            // Always added, even in debug mode. Its interruption callback forwards into the shared
            // interruptionData, the instance the practice and test steps also receive.
            add(
                    SetUpEnvironmentMeterStep(
                            context = context,
                            interruptionHandler = { interruption -> interruptionData.onInterruption(interruption) },
                            trackEnvCheckStartUseCase = testFlowTrackingUsecases.trackTestSetupEnvironmentPromptAppearUseCase,
                            trackMicrophonePermissionUseCase = testFlowTrackingUsecases.trackTestSetupMicPermissionRequestUseCase,
                            trackMicrophonePermissionFailedUseCase = testFlowTrackingUsecases.trackTestSetupMicPermissionFailureUseCase,
                            trackMicrophoneActivationStartUseCase = testFlowTrackingUsecases.trackTestSetupEnvironmentSetUseCase,
                            trackMicrophoneActivationFailedUseCase = testFlowTrackingUsecases.trackTestSetupActivationFailureUseCase,
                            trackMicrophoneActivationSuccessUseCase = testFlowTrackingUsecases.trackTestSetupStartUseCase,
                            trackMicExplainerFinishUseCase = testFlowTrackingUsecases.trackTestSetupDevicePromptViewEffectsExplainerUseCase,
                            trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                            trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase
                    )
            )

            // Always added, and given the same hearingTestEngine instance that the practice and
            // ear test steps use.
            add(SetUpVolumeAdjustmentStep(
                    context = context,
                    testType = TestType.PTT,
                    hearingTestEngine = hearingTestEngine,
                    trackVolumeAdjustAppearUseCase = testFlowTrackingUsecases.trackSetupVolumeAdjustAppearUseCase,
                    trackVolumeAdjustStartUseCase = testFlowTrackingUsecases.trackSetupVolumeAdjustStartUseCase,
                    trackVolumeAdjustTroubleshootUseCase = testFlowTrackingUsecases.trackSetupVolumeAdjustTroubleshootUseCase,
                    trackVolumeAdjustCompleteUseCase = testFlowTrackingUsecases.trackTestSetupVolumeAdjustSetUseCase,
                    trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                    trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase
            ))

            // True when there is no debug configuration or it carries no sample data. Only then
            // are the practice, test and side-completed steps added; otherwise the flow jumps from
            // volume adjustment straight to CompletedStep.
            if (debugConfiguration?.skipHearingTestWithSampleData == null) {
                // Practice run on the shared engine. Finishing it reports through
                // trackTestSetupCompleteUseCase, so set-up is only tracked as complete after
                // practice.
                add(PracticeHteStep(
                        context = context,
                        testType = TestType.PTT,
                        hearingTestEngine = hearingTestEngine,
                        interruptionData = interruptionData,
                        trackPracticeHteAbortUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                        trackPracticeHteStartUseCase = testFlowTrackingUsecases.trackTestPracticeAppearUseCase,
                        trackPracticeHteBeginUseCase = testFlowTrackingUsecases.trackTestPracticeStartUseCase,
                        trackPracticeHteSkipUseCase = testFlowTrackingUsecases.trackTestPracticeSkipUseCase,
                        trackPracticeHteStartFailureUseCase = testFlowTrackingUsecases.trackTestPracticeStartFailureUseCase,
                        trackPracticeHteCompleteUseCase = testFlowTrackingUsecases.trackTestSetupCompleteUseCase,
                        trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                        trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase,
                        trackInterruptionDisableUseCase = testFlowTrackingUsecases.trackTestInterruptionDisableUseCase
                ))

                // Follows the practice run. It has its own restart and finish trackers and shares
                // the flow-wide abort tracker.
                add(PracticeCompleteStep(
                        context = context,
                        trackPracticeRestartUseCase = testFlowTrackingUsecases.trackTestPracticeRestartUseCase,
                        trackPracticeFinishUseCase = testFlowTrackingUsecases.trackTestPracticeFinishUseCase,
                        trackAbortFlowUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                        trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                        trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase
                ))

                // Test run for earOrder.first, marked with isFirstEar = true. It uses the standard
                // interruption trackers, while the second ear uses the ForSecondRun variants.
                add(TestHteStep(
                        context = context,
                        testType = TestType.PTT,
                        earInfo = EarInfo(testFlowConfiguration.earOrder.first, isFirstEar = true),
                        hearingTestEngine = hearingTestEngine,
                        testFlowData = testFlowData,
                        interruptionData = interruptionData,
                        trackAbortFlowUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                        trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                        trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase,
                        trackInterruptionDisableUseCase = testFlowTrackingUsecases.trackTestInterruptionDisableUseCase,
                        trackPttHteStartUseCase = testFlowTrackingUsecases.trackTestRunStartUseCase,
                        trackPttHteFinishUseCase = testFlowTrackingUsecases.trackTestRunFinishUseCase,
                        trackPttHteSkipManualUseCase = testFlowTrackingUsecases.trackTestRunSkipUseCase,
                        trackPttHteSkipFailedUseCase = testFlowTrackingUsecases.trackTestRunFailureUseCase,
                        trackPttHteRestartUseCase = testFlowTrackingUsecases.trackTestRunRestartUseCase,
                        trackPttHtePauseUseCase = testFlowTrackingUsecases.trackTestRunPauseUseCase,
                        trackPttHteResumeUseCase = testFlowTrackingUsecases.trackTestRunResumeUseCase
                ))

                // Sits between the two ear runs and is labelled with the first ear. The
                // hearingTestResults value is read from testFlowData when the list is built.
                add(TestSideCompletedStep(
                        context = context,
                        completedEarType = testFlowConfiguration.earOrder.first,
                        hearingTestResults = testFlowData.hearingTestResults,
                        trackPttHteRestartUseCase = testFlowTrackingUsecases.trackTestRunRestartUseCase,
                        trackAbortFlowUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                        trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCase,
                        trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCase
                ))

                // Same wiring as the first-ear step except for the ear side, isFirstEar = false
                // and the three ForSecondRun interruption trackers. These keep interruption events
                // of the two runs apart.
                add(TestHteStep(
                        context = context,
                        testType = TestType.PTT,
                        earInfo = EarInfo(testFlowConfiguration.earOrder.second, isFirstEar = false),
                        hearingTestEngine = hearingTestEngine,
                        testFlowData = testFlowData,
                        interruptionData = interruptionData,
                        trackAbortFlowUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                        trackInterruptionStartUseCase = testFlowTrackingUsecases.trackTestInterruptionStartUseCaseForSecondRun,
                        trackInterruptionFinishUseCase = testFlowTrackingUsecases.trackTestInterruptionFinishUseCaseForSecondRun,
                        trackInterruptionDisableUseCase = testFlowTrackingUsecases.trackTestInterruptionDisableUseCaseForSecondRun,
                        trackPttHteStartUseCase = testFlowTrackingUsecases.trackTestRunStartUseCase,
                        trackPttHteFinishUseCase = testFlowTrackingUsecases.trackTestRunFinishUseCase,
                        trackPttHteSkipManualUseCase = testFlowTrackingUsecases.trackTestRunSkipUseCase,
                        trackPttHteSkipFailedUseCase = testFlowTrackingUsecases.trackTestRunFailureUseCase,
                        trackPttHteRestartUseCase = testFlowTrackingUsecases.trackTestRunRestartUseCase,
                        trackPttHtePauseUseCase = testFlowTrackingUsecases.trackTestRunPauseUseCase,
                        trackPttHteResumeUseCase = testFlowTrackingUsecases.trackTestRunResumeUseCase
                ))
            }

            // Always the last step. Its hearingTest is null in normal runs, including when
            // debugConfiguration itself is null through the safe call.
            add(CompletedStep(
                    context = context,
                    testFlowData = testFlowData,
                    // If sample data is set, it is used as the hearing test result so people
                    // dont have to hear or press anything on the test flow
                    hearingTest = debugConfiguration?.skipHearingTestWithSampleData,
                    trackAbortFlowUseCase = testFlowTrackingUsecases.trackTestFlowAbortUseCase,
                    trackResultsStartUseCase = testFlowTrackingUsecases.trackTestSubmissionAttemptUseCase,
                    trackResultsFailedUseCase = testFlowTrackingUsecases.trackTestSubmissionFailureUseCase,
                    trackResultsSubmissionSuccessUseCase = testFlowTrackingUsecases.trackTestSubmissionUseCase
            ))
        }
    }

}
