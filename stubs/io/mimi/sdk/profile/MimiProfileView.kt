// Stand-in for the hearing-test SDK's profile screen (the SDK is not served): the screen the sound
// personalisation page's layout holds. Its switch and intensity slider act on the active processing
// session (MimiCore.processingController), whose applicators carry the values to the headphones;
// "Start hearing test" runs a plain test (per band the tone rises 10 dB at each "Not yet" until "I hear
// it") and hands the levels heard to the stand-in test flow (TestFlow.run).
package io.mimi.sdk.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.common.MimiObserver
import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.testflow.activity.TestFlow
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MimiProfileView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val scope get() = findViewTreeLifecycleOwner()!!.lifecycleScope
    private val session get() = MimiCore.processingController.activeSession.state
    private val onOff = Switch(context).apply { text = "Personalised sound" }
    private val intensity = SeekBar(context).apply { max = 100 }
    private val start = Button(context).apply { text = "Start hearing test" }
    private val prompt = TextView(context)
    private val notYet = Button(context).apply { text = "Not yet" }
    private val heard = Button(context).apply { text = "I hear it" }
    private val test = LinearLayout(context).apply { orientation = VERTICAL; visibility = GONE; addView(prompt); addView(notYet); addView(heard) }
    private val levels = mutableListOf<Int>()
    private var level = 0
    private var following: Job? = null

    init {
        orientation = VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(onOff); addView(TextView(context).apply { text = "Intensity" }); addView(intensity); addView(start); addView(test)
        onOff.setOnClickListener { scope.launch { session?.isEnabled?.apply(onOff.isChecked) } }
        intensity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) { scope.launch { session?.intensity?.apply(bar.progress / 100.0) } }
        })
        start.setOnClickListener { levels.clear(); level = 0; showTone(); start.visibility = GONE; test.visibility = VISIBLE }
        notYet.setOnClickListener { level = (level + 10).coerceAtMost(MAX_LEVEL); showTone() }
        heard.setOnClickListener {
            levels += level; level = 0
            if (levels.size < BANDS) return@setOnClickListener showTone()
            test.visibility = GONE; start.visibility = VISIBLE
            val results = levels.toList()
            scope.launch { TestFlow.run(context, results) }
        }
    }

    private fun showTone() { prompt.text = "Tone ${levels.size + 1} of $BANDS at $level dB" }

    /** The switch and the slider show the active session's values. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        following = scope.launch {
            var current: Job? = null
            MimiCore.processingController.activeSession.observe(object : MimiObserver {
                override suspend fun emit(value: Any?) {
                    current?.cancel()
                    val s = value as? ProcessingSession ?: return
                    current = scope.launch {
                        launch { s.isEnabled.observe(ready = { onOff.isChecked = it }) }
                        s.intensity.observe(ready = { intensity.progress = (it * 100).roundToInt() })
                    }
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        following?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val BANDS = 4
        const val MAX_LEVEL = 120
    }
}
