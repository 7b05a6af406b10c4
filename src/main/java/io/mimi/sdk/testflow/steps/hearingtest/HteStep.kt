/*
 * Runs one hearing-test step as a finite state machine that drives the HearingTestEngine, and
 * leaves the UI for each state to subclasses. Engine status changes and taps are mapped to states,
 * and every accepted transition goes through a channel. A single coroutine takes transitions from
 * that channel in turn, starts or stops playback, switches ambient-noise metering, sends analytics
 * and then asks the subclass to redraw. Lifecycle calls must come in order: onCreate registers the
 * transitions and starts the engine, onFragmentCreated builds the interruption manager, and
 * onResume/onPause attach the engine listener and pause the test. Pausing remembers the state to
 * resume in, and ending an interruption restores the state saved before it.
 */
package io.mimi.sdk.testflow.steps.hearingtest

import android.app.Activity
import android.view.MenuItem
import androidx.fragment.app.Fragment
import io.mimi.hte.EarSideType
import io.mimi.hte.TestScriptType
import io.mimi.hte.TestStatusType
import io.mimi.sdk.core.doNothing
import io.mimi.sdk.core.util.Log
import io.mimi.sdk.testflow.flowfactory.InterruptionData
import io.mimi.sdk.testflow.hte.HearingTestEngine
import io.mimi.sdk.testflow.shared.BottomDialogManager
import io.mimi.sdk.testflow.shared.FiniteStateMachine
import io.mimi.sdk.testflow.shared.InterruptionManager
import io.mimi.sdk.testflow.shared.StateMachineInterruptionListener
import io.mimi.sdk.testflow.shared.Transition
import io.mimi.sdk.testflow.shared.environmentmeter.HteAmbientMonitor
import io.mimi.sdk.testflow.steps.BaseSimpleStep
import io.mimi.sdk.testflow.steps.BaseSimpleStepData
import io.mimi.sdk.testflow.steps.analytics.Reason
import io.mimi.sdk.testflow.steps.analytics.TrackTestFlowAbortUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionDisableUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionFinishUseCase
import io.mimi.sdk.testflow.steps.analytics.TrackTestInterruptionStartUseCase
import io.mimi.sdk.ux.flow.FlowLocation
import io.mimi.sdk.ux.flow.SimpleStepData
import io.mimi.sdk.ux.flow.ToolbarData
import io.mimi.sdk.ux.flow.view.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * A Hearing Test Engine (HTE) step that takes advantage of [FiniteStateMachine] for
 * readability and testability. This abstract class offers predictable state transitions,
 * enabling extending classes to focus on updating the UI for a particular instruction
 * or task to be executed at a given state.
 *
 * Additionally it deals with:
 * - Playing / Pausing the [HearingTestEngine]
 * - Ambient Loudness Interruption Monitoring
 * - Inactivity Interruption handling
 * - Abort Tracking / Analytics.
 * */
abstract class HteStep(
    private val testScriptType: TestScriptType,
    private val earSide: EarSideType,
    private val hearingTestEngine: HearingTestEngine,
    private val interruptionData: InterruptionData,
    toolbarData: ToolbarData,
    private val trackTestFlowAbortUseCase: TrackTestFlowAbortUseCase,
    private val trackTestInterruptionStartUseCase: TrackTestInterruptionStartUseCase,
    private val trackTestInterruptionFinishUseCase: TrackTestInterruptionFinishUseCase,
    private val trackTestInterruptionDisableUseCase: TrackTestInterruptionDisableUseCase
) : BaseSimpleStep(BaseSimpleStepData(SimpleStepData(toolbarData))) {

    private val log by Log

    /**
     * When false, inactivity statuses from the engine never become states, and entering
     * INACTIVE_HARD does nothing beyond the UI update.
     */
    protected abstract val handleInactivity: Boolean

    /**
     * Assigned in onFragmentCreated; it must exist before the InterruptionManager is built there.
     */
    protected lateinit var bottomDialogManager: BottomDialogManager

    /**
     * Set in onFragmentCreated. onResume, onPause, onDestroy and onTransition all use it, so the
     * fragment must be created before any of those run.
     */
    protected lateinit var interruptionManager: InterruptionManager

    /**
     * Last responding value accepted by hteSetResponding; it is only updated while an active state
     * lets sound play.
     */
    private var responding = false

    /**
     * Recorded when the machine enters USER_PAUSED or EXIT_CONFIRMATION from an unpaused state.
     * transitionToStateBeforePaused reads it, so a pause must have happened before that call.
     */
    private lateinit var stateBeforePaused: HteStepState
    /**
     * Lazy so it is built on first use, after stateMachine and the converter exist. It targets
     * INTERRUPTION and uses convertBeforeInterruptionState to pick the state to resume in.
     */
    private val interruptionListener by lazy {
        StateMachineInterruptionListener(
            HteStepState.INTERRUPTION,
            stateMachine,
            ::convertBeforeInterruptionState
        )
    }

    /**
     * Getter method to retrieve progress from [HearingTestEngine].
     * Useful for addressing updates to Progress Bar UI.
     */
    protected fun hteProgress() = hearingTestEngine.testProgress

    /**
     * Initializes visual components declared in the [Section] of [BaseSimpleStep.onCreate].
     *
     * [onTap] forwards the user's responding state to the step.
     * */
    abstract fun initContentView(onTap: (Boolean) -> Unit)

    /**
     * Called once for each transition, in queue order, from the coroutine that reads
     * transitionsQueue. For ALL_REVERSALS_DONE it runs before onHearingTestFinish moves the flow
     * on.
     */
    abstract suspend fun updateUiForState(from: HteStepState, to: HteStepState)

    /**
     * method that handles [HearingTestEngine] failure
     */
    protected open fun onHteFailure() {}

    /**
     * Method that handles step-specific menu item selections.
     */
    protected abstract fun onOptionItemSelected(itemId: Int)

    override val headerSectionCls: KClass<out Section>? = null
    override val footerSectionCls: KClass<out Section>? = null

    override fun onCreate(
        activity: Activity,
        header: Section?,
        content: Section?,
        footer: Section?
    ) {
        super.onCreate(activity, header, content, footer)
        // Transitions must be registered before the first transitionToState below, including
        // UNINITIALIZED to START_PROMPT.
        transitions.forEach { transition -> stateMachine.registerTransition(transition) }

        // Each transition is sent from its own coroutine, so the listener returns at once. The
        // send on this unbuffered channel suspends until observeTransitionsQueue receives it.
        stateMachine.listener = { transition ->
            launch { transitionsQueue.send(transition) }
        }

        initContentView(::hteSetResponding)
        // The consumer starts before START_PROMPT is requested, so that first transition has a
        // receiver.
        observeTransitionsQueue()
        try {
            // If the engine fails to start, the failure hook runs and the exception is rethrown,
            // and START_PROMPT is never entered.
            hearingTestEngine.initOrThrow(activity, testScriptType, earSide)
        } catch (e: Exception) {
            onHteFailure()
            throw e
        }
        transitionToState(HteStepState.START_PROMPT)
    }

    override fun onFragmentCreated(fragment: Fragment) {
        super.onFragmentCreated(fragment)
        with(fragment.requireActivity()) {
            bottomDialogManager = BottomDialogManager(this).apply {
                analyticsCallback = ::sendAnalytics
                interruptionStartCallback = ::sendInterruptionStartAnalytics
                interruptionFinishCallback = ::sendInterruptionFinishAnalytics
                interruptionDisableCallback = ::sendInterruptionDisableAnalytics
            }
        }
        // Ambient loudness is checked only when interruptionConfig enables it, and interruptions
        // are reported to interruptionListener.
        interruptionManager = InterruptionManager(
            fragment.viewLifecycleOwner,
            bottomDialogManager,
            HteAmbientMonitor(),
            interruptionConfig,
            interruptionData,
            interruptionListener
        )
        interruptionManager.start(fragment.requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Engine status callbacks are posted to the main dispatcher, and they are ignored unless
        // the current state is active.
        hearingTestEngine.testStatusChangedListener = { status ->
            launch(Dispatchers.Main) { testStatusChanged(status) }
        }
        interruptionManager.resume()
    }

    override fun onPause() {
        super.onPause()
        interruptionManager.pause()
        // The engine stops before the state changes, so no sound plays while the screen is hidden.
        setPlaying(false)
        val currentState = stateMachine.currentState()
        // If the step is already paused, nothing changes. An ongoing interruption becomes
        // INTERRUPTION_PAUSED; any other state becomes USER_PAUSED, and onTransition records it as
        // the state before pausing.
        if (currentState !in pausedStates) {
            if (currentState in interruptionStates) {
                transitionToState(HteStepState.INTERRUPTION_PAUSED)
            } else {
                transitionToState(HteStepState.USER_PAUSED)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        interruptionManager.stop(context)
        responding = false
        // Monitoring stops first, then the machine resets to its initial state, and the engine
        // shuts down last.
        stateMachine.reset()
        hearingTestEngine.shutdown()
    }

    /**
     * Shows the exit confirmation state, or returns to the state before pausing when hidden.
     */
    fun setDisplayingExitConfirmation(yes: Boolean) {
        if (yes) {
            transitionToState(HteStepState.EXIT_CONFIRMATION)
        } else {
            // This resolves through convertBeforePausedState, so a pause taken during
            // INACTIVE_SOFT resumes in BUTTON_RELEASED.
            transitionToStateBeforePaused()
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        onOptionItemSelected(menuItem.itemId)
        // Reports every item as handled after passing its id to the subclass.
        return true
    }

    /**
     * Starting is allowed only in an active state, and a failed start calls onHteFailure. Stopping
     * always goes through. A play request outside an active state is only logged.
     */
    protected open fun setPlaying(play: Boolean) {
        if (play && okToPlaySound()) {
            val didStart = hearingTestEngine.start()
            if (!didStart) {
                onHteFailure()
            }
        } else if (!play) {
            hearingTestEngine.stop()
        } else {
            log.i("Requested ${(if (play) "PLAY" else "PAUSE")} but skipping.")
        }
    }

    /**
     * Reads the machine's current state rather than the state being handled, so queued transitions
     * are checked against where the machine is now.
     */
    private fun okToPlaySound() = activeStates.contains(stateMachine.currentState())

    private fun testStatusChanged(status: TestStatusType) {
        if (okToPlaySound()) {
            onTestStatusChanged(status, responding)
        } else {
            log.i("Test status changed to $status but skipping.")
        }
    }

    private fun hteSetResponding(resp: Boolean) {
        log.i("hteSetResponding(resp: $resp)")
        // Taps outside active states are dropped. Otherwise the engine is told and its current
        // status is mapped again, which can move the machine at once, for example from
        // BUTTON_RELEASED to BUTTON_PRESSED.
        if (okToPlaySound()) {
            responding = resp
            hearingTestEngine.setIsResponding(resp)
            onTestStatusChanged(hearingTestEngine.getCurrentTestStatus(), responding)
        } else {
            log.i("Responding status changed to $resp but skipping.")
        }
    }

    protected fun transitionToState(state: HteStepState) = stateMachine.transitionToState(state).also {
        log.i("transitionToState(state: $state)")
    }

    /**
     * Resumes in the state saved at the last pause, mapped so that transient states are not
     * re-entered.
     */
    protected fun transitionToStateBeforePaused() = transitionToState(convertBeforePausedState(stateBeforePaused))

    /**
     * Maps states that cannot be resumed to ones that can. UNINITIALIZED becomes START_PROMPT,
     * INACTIVE_SOFT or BUTTON_PRESSED becomes BUTTON_RELEASED, and any other state stays as it is.
     */
    private fun convertBeforePausedState(state: HteStepState) = when (state) {
        HteStepState.UNINITIALIZED -> HteStepState.START_PROMPT
        HteStepState.INACTIVE_SOFT, HteStepState.BUTTON_PRESSED -> HteStepState.BUTTON_RELEASED
        else -> state
    }

    /**
     * Maps the state before an interruption to the state to resume in once the interruption ends.
     * If the interruption was paused, the step resumes in [HteStepState.USER_PAUSED]; with the
     * interruption countdown enabled, active states restart from [HteStepState.START_PROMPT].
     * */
    private fun convertBeforeInterruptionState(state: HteStepState) =
        convertBeforePausedState(state).let {
            when {
                // Example: the interruption began in BUTTON_PRESSED and the app was then
                // backgrounded. BUTTON_PRESSED maps to BUTTON_RELEASED, which is saved, and the
                // step returns to USER_PAUSED so the user resumes by hand.
                stateMachine.currentState() == HteStepState.INTERRUPTION_PAUSED && it !in pausedStates -> {
                    stateBeforePaused = it
                    HteStepState.USER_PAUSED
                }
                isInterruptionCountdownEnabled && it in activeStates -> HteStepState.START_PROMPT
                else -> it
            }
        }

    /**
     * Handles a single state machine transition taken from [transitionsQueue].
     * */
    private suspend fun onTransition(from: HteStepState, to: HteStepState) {
        log.i("onTransition(from: $from, to: $to)")
        // Metering runs only outside the paused states, so it restarts when leaving them and stops
        // when entering them.
        if (from in pausedStates && to !in pausedStates) {
            interruptionManager.startEnvironmentMeterReading()
        }
        if (to in pausedStates) {
            interruptionManager.stopEnvironmentMeterReading()
            // Moving between two paused states, or from INTERRUPTION_PAUSED, keeps the earlier
            // saved state instead of overwriting it with a pause state.
            if (from !in pausedStates && from != HteStepState.INTERRUPTION_PAUSED) {
                stateBeforePaused = from
            }
        }
        when (from) {
            // Leaving a prompt or pause sets responding from the target state and asks to play. If
            // the target is not active, for example EXIT_CONFIRMATION, play is skipped.
            HteStepState.START_PROMPT, HteStepState.USER_PAUSED, HteStepState.EXIT_CONFIRMATION -> {
                resumePlaying(to)
            }
            HteStepState.INTERRUPTION -> when (to) {
                in activeStates -> {
                    resumePlaying(to)
                }
                else -> doNothing()
            }
            // Leaving an inactivity state marks that inactivity interruption as finished in
            // analytics.
            HteStepState.INACTIVE_HARD -> sendInterruptionFinishAnalytics(Reason.HARD_INACTIVITY_INTERRUPTION)
            HteStepState.INACTIVE_SOFT -> sendInterruptionFinishAnalytics(Reason.SOFT_INACTIVITY_INTERRUPTION)
            else -> doNothing()
        }
        when (to) {
            HteStepState.USER_PAUSED, HteStepState.EXIT_CONFIRMATION, HteStepState.INTERRUPTION, HteStepState.INTERRUPTION_PAUSED -> {
                setPlaying(false)
            }
            // Hard inactivity with handling enabled ends the test: the engine stops, an abort is
            // tracked and interruption monitoring stops.
            HteStepState.INACTIVE_HARD -> if (handleInactivity) {
                hearingTestEngine.stop()
                sendAnalytics(Reason.HARD_INACTIVITY_INTERRUPTION)
                interruptionManager.stop(context)
            }
            // A release right after a press counts as a reversal, so BUTTON_PRESSED to
            // BUTTON_RELEASED triggers a further move to REVERSAL_DONE.
            HteStepState.BUTTON_RELEASED -> if (from == HteStepState.BUTTON_PRESSED) {
                transitionToState(HteStepState.REVERSAL_DONE)
            } else doNothing()
            HteStepState.ALL_REVERSALS_DONE -> {
                updateUiForState(from, to)
                onHearingTestFinish()
            }
            else -> doNothing()
        }
        // ALL_REVERSALS_DONE has already updated the UI above, so skipping it here stops the UI
        // being drawn twice.
        if (to != HteStepState.ALL_REVERSALS_DONE) updateUiForState(from, to)
    }

    /**
     * Sets responding before starting, so the engine starts with the button state that matches the
     * target.
     */
    private fun resumePlaying(state: HteStepState) {
        hteSetResponding(state == HteStepState.BUTTON_PRESSED)
        setPlaying(true)
    }

    /**
     * Invoked on state machine transition to [HteStepState.ALL_REVERSALS_DONE].
     * Stops the engine, pauses interruption monitoring and moves on to the next step.
     */
    protected open fun onHearingTestFinish() {
        // Monitoring is paused, not stopped, before the flow jumps to the next location.
        hearingTestEngine.stop()
        interruptionManager.pause()
        flowCoordinator.jumpTo(FlowLocation.Next)
    }

    private fun onTestStatusChanged(status: TestStatusType, responding: Boolean) {
        log.i("onTestStatusChanged(status: $status, responding: $responding)")
        // Inactivity statuses lead to a state only when the subclass handles inactivity and the
        // shared ignore flag is off; otherwise the mapping returns null.
        val checkInactivity = !ignoreInactivityWarnings && handleInactivity
        val newState =
            when (status) {
                // Example: a RUNNING status while responding is true maps to BUTTON_PRESSED; while
                // false it maps to BUTTON_RELEASED.
                TestStatusType.RUNNING -> {
                    if (responding) {
                        HteStepState.BUTTON_PRESSED
                    } else {
                        HteStepState.BUTTON_RELEASED
                    }
                }
                TestStatusType.INACTIVE_SOFT -> if (checkInactivity) {
                    HteStepState.INACTIVE_SOFT
                } else {
                    null
                }
                TestStatusType.INACTIVE_HARD -> if (checkInactivity) {
                    HteStepState.INACTIVE_HARD
                } else {
                    null
                }
                TestStatusType.TOO_FAST -> HteStepState.TOO_SHORT
                TestStatusType.FINISHED -> HteStepState.ALL_REVERSALS_DONE
                else -> {
                    log.i("Unhandled engine status on button release: $status.")
                    null
                }
            }
        // A null result, from an unhandled or ignored status, leaves the machine where it is.
        newState?.let {
            transitionToState(it)
        }
    }

    /**
     * Reports a flow abort. It is passed to the bottom dialog manager as its analytics callback,
     * and hard inactivity calls it too.
     */
    private fun sendAnalytics(reason: Reason) {
        trackTestFlowAbortUseCase.invoke(reason)
    }

    private fun sendInterruptionStartAnalytics(reason: Reason) {
        trackTestInterruptionStartUseCase.invoke(reason)
    }

    private fun sendInterruptionFinishAnalytics(reason: Reason) {
        trackTestInterruptionFinishUseCase.invoke(reason)
    }

    private fun sendInterruptionDisableAnalytics(reason: Reason) {
        trackTestInterruptionDisableUseCase.invoke(reason)
    }

    /**
     * Only the PTT and PTT_6_OCT scripts turn on ambient loudness interruptions.
     */
    private fun includesLoudnessMonitor(scriptType: TestScriptType) =
        scriptType == TestScriptType.PTT || scriptType == TestScriptType.PTT_6_OCT

    /**
     * States where the engine may play and accept responses; any start, tap or status outside
     * these is ignored.
     */
    private val activeStates = setOf(
        HteStepState.BUTTON_RELEASED,
        HteStepState.BUTTON_PRESSED,
        HteStepState.TOO_SHORT,
        HteStepState.INACTIVE_SOFT,
        HteStepState.REVERSAL_DONE
    )
    private val pausedStates = arrayOf(HteStepState.USER_PAUSED, HteStepState.EXIT_CONFIRMATION)
    private val interruptionStates =
        arrayOf(HteStepState.INTERRUPTION, HteStepState.INTERRUPTION_PAUSED)

    /**
     *  Interruption Manager Configuration
     *
     * *  Environment loudness interruptions only apply to test scripts that include the
     * *  loudness monitor (see [includesLoudnessMonitor]) and only while they are enabled.
     */
    private val interruptionConfig = InterruptionManager.Config(
        true,
        true,
        includesLoudnessMonitor(testScriptType) && isEnvironmentLoudnessInterruptionEnabled
    )

    /**
     * State Machine transition channel, consumed sequentially by [observeTransitionsQueue].
     * */
    private val transitionsQueue = Channel<Transition<HteStepState>>()
    /**
     * Handles one transition at a time in one coroutine, so a new onTransition never begins before
     * the last one finishes.
     */
    private fun observeTransitionsQueue() {
        launch {
            for (transition in transitionsQueue) {
                onTransition(transition.from, transition.to)
            }
        }
    }

    /**
     * Shared by every HteStep instance, so a change affects every step in the process.
     */
    companion object {
        internal var ignoreInactivityWarnings = false
        internal var isInterruptionCountdownEnabled = true
        internal var isEnvironmentLoudnessInterruptionEnabled = true
    }

    /**
     * Class-scoped list containing [Transition] state pairings to be
     * registered on the state machine, marking those transitions as legal.
     */
    private val transitions = (
        listOf(
            Transition.Spec(HteStepState.UNINITIALIZED, HteStepState.START_PROMPT),
            Transition.Spec(HteStepState.START_PROMPT, HteStepState.BUTTON_RELEASED, true),
            Transition.Spec(HteStepState.BUTTON_RELEASED, HteStepState.BUTTON_PRESSED, true),
            Transition.Spec(HteStepState.BUTTON_RELEASED, HteStepState.REVERSAL_DONE, true),
            Transition.Spec(HteStepState.BUTTON_RELEASED, HteStepState.INACTIVE_SOFT, true),
            Transition.Spec(HteStepState.BUTTON_PRESSED, HteStepState.INACTIVE_SOFT, true),
            Transition.Spec(HteStepState.INACTIVE_SOFT, HteStepState.INACTIVE_HARD),
            Transition.Spec(HteStepState.REVERSAL_DONE, HteStepState.BUTTON_PRESSED),
            Transition.Spec(HteStepState.REVERSAL_DONE, HteStepState.INACTIVE_SOFT),
            Transition.Spec(HteStepState.USER_PAUSED, HteStepState.ALL_REVERSALS_DONE),
            Transition.Spec(HteStepState.INACTIVE_SOFT, HteStepState.ALL_REVERSALS_DONE)
        ) +
            arrayOf(
                HteStepState.BUTTON_PRESSED,
                HteStepState.BUTTON_RELEASED,
                HteStepState.REVERSAL_DONE
            ).map {
                // From each button and reversal state the machine can move to TOO_SHORT or
                // ALL_REVERSALS_DONE.
                listOf(
                    Transition.Spec(it, HteStepState.TOO_SHORT, true),
                    Transition.Spec(it, HteStepState.ALL_REVERSALS_DONE)
                )
            }.flatten() +
            HteStepState.values()
                .filter { it !in interruptionStates && it !in pausedStates }
                .map { Transition.Spec(it, HteStepState.INTERRUPTION, true) } +
            HteStepState.values()
                .filter { it !in listOf(HteStepState.USER_PAUSED, HteStepState.ALL_REVERSALS_DONE) && it !in interruptionStates }
                .map { Transition.Spec(it, HteStepState.USER_PAUSED, true) } +
            listOf(Transition.Spec(HteStepState.INTERRUPTION, HteStepState.INTERRUPTION_PAUSED)) +
            pausedStates.map { Transition.Spec(HteStepState.INTERRUPTION_PAUSED, it) } +
            HteStepState.values().filterNot { it == HteStepState.EXIT_CONFIRMATION }
                .map { Transition.Spec(it, HteStepState.EXIT_CONFIRMATION, true) }
        ).toTypedArray()

    /**
     * Starts in UNINITIALIZED, the state onDestroy resets it to.
     */
    internal val stateMachine: FiniteStateMachine<HteStepState> by lazy {
        FiniteStateMachine(HteStepState.UNINITIALIZED)
    }
}
