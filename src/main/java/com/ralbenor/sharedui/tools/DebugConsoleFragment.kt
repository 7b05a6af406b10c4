/*
 * Streams entries from the injected logger into a styled buffer shown in a scrolling panel, each
 * with a bold elapsed-time prefix and yellow or red text for warnings or errors. A hidden button
 * toggles that panel and becomes visible only when the host's debug key event has fired a multiple
 * of ten times.
 */
package com.ralbenor.sharedui.tools

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.InAppLogger
import com.prirador.domain.entities.logging.LogLevel
import com.ralbenor.sharedui.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DebugConsoleFragment : Fragment(), KoinComponent {
    companion object {
        /**
         * One count shared by every instance, outliving any single fragment.
         */
        private var keyCount = 0
    }
    internal val logger: InAppLogger by inject()
    /**
     * Lives on the fragment, not the view, so earlier entries reappear when the view is recreated.
     */
    internal val logText = SpannableStringBuilder()

    private lateinit var _debug: Button
    private lateinit var _logger: ScrollView
    private lateinit var _logText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_debug_console, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _debug = view.findViewById(R.id.button_debug)
        // Reads _logger only on click, after it has been assigned below.
        _debug.setOnClickListener {
            if (_logger.visibility == View.VISIBLE) {
                _logger.visibility = View.GONE
            } else {
                _logger.visibility = View.VISIBLE
            }
        }
        _debug.visibility = View.GONE
        _logger = view.findViewById(R.id.scrollview_log)
        _logText = view.findViewById(R.id.textview_log)
        _logText.setText(logText, TextView.BufferType.SPANNABLE)
        // Collection stops with the view and restarts, with a fresh start time, for the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            val startTime = System.currentTimeMillis()
            logger.output.collect {
                val formatter: SimpleDateFormat =
                    SimpleDateFormat("HH:mm:ss.SSS")
                // UTC adds no zone offset, so an elapsed 3723456 ms prints as 01:02:03.456.
                formatter.timeZone = TimeZone.getTimeZone("UTC")

                val delta = System.currentTimeMillis() - startTime // elapsed milliseconds since start
                val date = Date(delta)

                val dateString = formatter.format(date)
                logText.apply {
                    // length is read before append runs and append returns the builder, so each
                    // span covers just the text appended.
                    setSpan(StyleSpan(Typeface.BOLD), length, append(dateString).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), length, append(" - ").length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    if (it.level == LogLevel.Warning) {
                        setSpan(ForegroundColorSpan(Color.YELLOW), length, append(it.message).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else if (it.level == LogLevel.Error) {
                        setSpan(ForegroundColorSpan(Color.RED), length, append(it.message).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        // Levels other than Warning and Error get no colour span.
                        append(it.message)
                    }
                    append("\n")
                }

                // Refreshes the view with the whole accumulated buffer after every entry.
                _logText.setText(logText)
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Without a DebugActionListener host the button never appears.
        if (context is DebugActionListener) {
            (context as DebugActionListener).debugKeyPressed.observe(this, Observer<Boolean> {
                keyCount++
                if (keyCount % 10 == 0) {
                    _debug.visibility = View.VISIBLE
                } else {
                    _debug.visibility = View.GONE
                }
            })
        }
    }
}
