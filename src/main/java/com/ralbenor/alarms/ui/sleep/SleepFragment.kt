/*
 * Runs a sleep timer screen: six preset duration buttons pick a length in seconds, and start and
 * stop buttons pass it to a SleepViewModel built for the ProductId found in the fragment
 * arguments. A click updates the clock text and the button selection at once. The view model's
 * sleepSettings then decide which of start or stop is shown, which button is selected and whether
 * a countdown runs. The countdown posts through one main-looper Handler, which is cleared before
 * each new settings value, on pause and before a restart on resume. The host context must
 * implement OnInteraction, which is told when a timer is started.
 */
package com.ralbenor.alarms.ui.sleep

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.alarms.R
import com.ralbenor.alarms.databinding.FragmentSleepBinding
import com.ralbenor.alarms.viewmodel.AlarmUtilities
import com.ralbenor.alarms.viewmodel.SleepViewModel
import java.util.Date

class SleepFragment : Fragment() {
    /**
     * Set in onAttach, which throws if the context does not implement OnInteraction.
     */
    private lateinit var listener: OnInteraction
    private lateinit var viewModel: SleepViewModel

    /**
     * Posted clock updates run on the main thread, and passing a null token clears every pending
     * callback at once.
     */
    private val clockTimerHandler = Handler(Looper.getMainLooper())

    /**
     * Mirrors sleepSettings.isActive; while true, a duration click leaves every duration button
     * disabled.
     */
    var isSleepStarted: Boolean = false

    /**
     * Seconds sent to viewModel.start; stays 0 until a button is clicked or settings arrive.
     */
    private var currentSelectedSleepDuration: Int = 0

    /**
     * Filled together by setUpSleepDurationButton: button to seconds for clicks and labels,
     * seconds to button for reselecting from settings.
     */
    private lateinit var sleepDurationForButton: MutableMap<View, Int>
    private lateinit var buttonForSleepDuration: MutableMap<Int, View>

    private lateinit var sleepButtons: MutableList<Button>

    private lateinit var binding: FragmentSleepBinding

    interface OnInteraction {
        fun onTimerStart()
    }

    private fun setUpSleepDurationButton(durationInSeconds: Int, button: Button, onClickListener:View.OnClickListener) {
        sleepDurationForButton[button] = durationInSeconds
        buttonForSleepDuration[durationInSeconds] = button
        // The duration must be in the map before the label is built, because getTextForButton
        // reads it back.
        button.setOnClickListener(onClickListener)
        button.text = getTextForButton(button)
    }

    private fun getTextForButton(button: Button): String {
        val stringBuilder: StringBuilder = StringBuilder()

        sleepDurationForButton[button]?.let {
            // Integer division drives the label: 900 s gives 15 minutes, 3600 s gives 60 and takes
            // the else branch as 1 hour, 7200 s gives 2 hours, and 5400 s also shows 1 hour. A
            // view missing from the map yields an empty string.
            val (durationNumber, name) = when (val durationMinutes = it / 60) {
                in Int.MIN_VALUE..59 -> durationMinutes to getString(
                    if (durationMinutes > 1) R.string.ui_str_nstream_minutes else R.string.ui_str_nstream_minute
                )
                else -> (durationMinutes / 60) to getString(
                    if ((durationMinutes / 60) > 1) R.string.ui_str_nstream_hours else R.string.ui_str_nstream_hour
                )
            }
            stringBuilder.apply { append(durationNumber); append("\n"); append(name) }
        }

        return stringBuilder.toString()
    }

    /**
     * When the timer is active, all buttons are disabled and none is selected. Otherwise the
     * matching button is selected, or the first one (300 s) for an unmatched value such as 0.
     */
    private fun updateSleepButtons(isWakingUp: Boolean, durationSelected: Int) {
        for (button in sleepButtons) {
            button.isEnabled = !isWakingUp
            button.isSelected = false
        }

        if (!isWakingUp) {
            if (buttonForSleepDuration[durationSelected] != null) {
                buttonForSleepDuration[durationSelected]!!.isSelected = true
            } else {
                sleepButtons[0].isSelected = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created once per fragment instance, so they outlive view recreation.
        sleepDurationForButton = HashMap()
        buttonForSleepDuration = HashMap()
        sleepButtons = mutableListOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSleepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view can be recreated for the same fragment, so the list is rebuilt in index order
        // to match the durations below.
        sleepButtons.clear()
        sleepButtons.add(binding.buttonSleepOne)
        sleepButtons.add(binding.buttonSleepTwo)
        sleepButtons.add(binding.buttonSleepThree)
        sleepButtons.add(binding.buttonSleepFour)
        sleepButtons.add(binding.buttonSleepFive)
        sleepButtons.add(binding.buttonSleepSix)

        val onClickListener = View.OnClickListener {
            // A view with no registered duration falls back to 0.
            val durationInSeconds = sleepDurationForButton[it] ?: 0
            binding.textviewSleepTime.text = AlarmUtilities.getClockText(durationInSeconds.toLong())
            currentSelectedSleepDuration = durationInSeconds
            updateSleepButtons(isSleepStarted, durationInSeconds)
        }
        setUpSleepDurationButton(300, sleepButtons[0], onClickListener)
        setUpSleepDurationButton(600, sleepButtons[1], onClickListener)
        setUpSleepDurationButton(900, sleepButtons[2], onClickListener)
        setUpSleepDurationButton(1800, sleepButtons[3], onClickListener)
        setUpSleepDurationButton(3600, sleepButtons[4], onClickListener)
        setUpSleepDurationButton(7200, sleepButtons[5], onClickListener)

        // Sends the last selected or received duration, which is 0 if neither has happened.
        binding.buttonSleepActionStart.setOnClickListener {
            viewModel.start(currentSelectedSleepDuration)
            listener.onTimerStart()
        }

        binding.buttonSleepActionStop.setOnClickListener {
            viewModel.stop()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without an id, the activity finishes and viewModel stays unset; this is why onResume
        // checks isInitialized.
        val id: ProductId? = requireArguments().getParcelable(DEVICE_ID)
        if (id == null) {
            activity?.finish()
            return
        }

        // ViewModelProvider hands back the existing instance for this owner if one exists, so the
        // Factory only runs once.
        viewModel = ViewModelProvider(this, SleepViewModel.Factory(id)).get(SleepViewModel::class.java)

        viewModel.sleepSettings.observe(
            viewLifecycleOwner,
            { sleepSettings ->
                sleepSettings ?: return@observe

                // Stops any running countdown, so at most one posts clock text.
                clockTimerHandler.removeCallbacksAndMessages(null)

                isSleepStarted = sleepSettings.isActive
                currentSelectedSleepDuration = sleepSettings.durationSeconds

                sleepButtons.forEach { it.isSelected = false }

                if (sleepSettings.isActive) {
                    binding.buttonSleepActionStart.visibility = View.INVISIBLE
                    binding.buttonSleepActionStop.visibility = View.VISIBLE

                    startCountdown(sleepSettings.sleepTime)
                }
                else {
                    binding.buttonSleepActionStart.visibility = View.VISIBLE
                    binding.buttonSleepActionStop.visibility = View.INVISIBLE

                    // While idle, the clock shows the chosen duration instead of a countdown.
                    binding.textviewSleepTime.text = AlarmUtilities.getClockText(sleepSettings.durationSeconds.toLong())
                }

                updateSleepButtons(sleepSettings.isActive, sleepSettings.durationSeconds)
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // The countdown stops while paused; onResume starts it again.
        clockTimerHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        val sleepSettings = if (::viewModel.isInitialized) viewModel.sleepSettings.value else null
        if (sleepSettings?.isActive == true) {
            clockTimerHandler.removeCallbacksAndMessages(null)
            // Cleared first, so the countdown is not posted twice if one is still queued.
            startCountdown(sleepSettings.sleepTime)
        }
    }

    /** Counts down to [sleepTime] in the clock text, through clockTimerHandler. */
    private fun startCountdown(sleepTime: Date) {
        // The shared handler is passed in so that every removeCallbacksAndMessages call above can
        // stop these updates.
        AlarmUtilities.snoozeTimer(clockTimerHandler, sleepTime,
            object : AlarmUtilities.OnClockUpdated {
                override fun postTime(timeRemaining: String?) {
                    binding.textviewSleepTime.text = timeRemaining
                }
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is OnInteraction) {
            throw RuntimeException(
                "$context must implement ${SleepFragment::class.java.simpleName}.OnInteraction"
            )
        }
        this.listener = context
    }

    companion object {
        /**
         * Bundle key under which the ProductId parcelable is read in onActivityCreated.
         */
        const val DEVICE_ID = "5a842b5e-c640-48dd-9e8f-d71e6586e881"
    }
}
