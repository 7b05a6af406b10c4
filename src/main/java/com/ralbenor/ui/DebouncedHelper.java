/*
 * Turns raw touches on a view into debounced button callbacks. A short tap calls the
 * first-function listener on release. Holding a plain button calls the press-and-hold listener
 * every repeat interval. Holding a dual-function button past its timeout calls the second-function
 * listener, then repeats press-and-hold, then calls the release listener when the finger lifts.
 * Touch events drive _buttonDown and _buttonUp, which post and remove delayed messages on one
 * main-looper handler; which messages are pending is the only timer state, and it decides what a
 * release does. The helper installs itself as the view's real touch listener and forwards events
 * to a chained listener at most once per debounce window.
 */
package com.ralbenor.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class DebouncedHelper implements View.OnTouchListener
{
    /**
     * Delivers timer messages on the main thread and holds the helper only weakly, so a message
     * that arrives after the helper is gone does nothing.
     */
    private static class TimeoutHandler extends Handler
    {
        private WeakReference<DebouncedHelper> _owner;

        public TimeoutHandler(DebouncedHelper owner)
        {
            super(Looper.getMainLooper());
            _owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg)
        {
            DebouncedHelper owner = _owner.get();
            if (owner != null)
            {
                switch (msg.what)
                {
                    case TIMEOUT_PRESS_AND_HOLD:
                        owner._pressAndHoldTimerFired();
                        break;

                    case TIMEOUT_DUAL_FUNCTION:
                        owner._dualFunctionTimerFired();
                        break;
                }
            }
        }
    }

    /**
     * TIMEOUT_DEBOUNCE has no case in handleMessage because only whether that message is still
     * pending matters.
     */
    private static final int TIMEOUT_DEBOUNCE = 1;
    private static final int TIMEOUT_PRESS_AND_HOLD = 2;
    private static final int TIMEOUT_DUAL_FUNCTION = 3;

    private Debounced _debounced;
    private View _view;

    // Debouncing
    private Handler _timerHandler;
    /**
     * The timing fields are in milliseconds and package-private, so the owning button reads and
     * writes them directly; the constructor sets them to 200, 100 and 1000.
     */
    long _debounceTimeout;

    // Dual function buttons
    long _pressAndHoldRepeatRate;
    long _dualFunctionTimeout;
    /**
     * When true, a press starts the dual-function timer instead of the press-and-hold timer.
     */
    boolean _dualFunctionButton;
    Debounced.OnFirstFunctionListener _firstFunctionListener;
    Debounced.OnSecondFunctionListener _secondFunctionListener;
    Debounced.OnSecondFunctionReleaseListener _secondFunctionReleaseListener;
    Debounced.OnPressAndHoldListener _pressAndHoldListener;

    /**
     * The listener the app set through the view's setOnTouchListener; it only gets events that
     * pass the debounce gate.
     */
    View.OnTouchListener _touchListener;

    public DebouncedHelper(View view)
    {
        _view = view;
        // The view must implement Debounced, or this cast throws ClassCastException.
        _debounced = (Debounced) view;

        _debounceTimeout = 200;
        _pressAndHoldRepeatRate = 100;
        _dualFunctionTimeout = 1000;

        _timerHandler = new TimeoutHandler(this);

        reset();
    }

    /**
     * Drops every pending message, so running timers end without callbacks and the debounce window
     * closes at once.
     */
    public void stop()
    {
        _timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts the view back into an enabled, unselected, unactivated state, makes this helper its
     * touch listener again, and clears the dual-function flag and every callback; timing values
     * are kept and pending timers are left as they are.
     */
    public void reset()
    {
        _debounced.setTrueOnTouchListener(this); // Use true setter to avoid override

        _view.setEnabled(true);
        _view.setActivated(false);
        _view.setFocusable(true);
        _view.setClickable(true);
        _view.setSelected(false);

        _dualFunctionButton = false;

        _firstFunctionListener = null;
        _secondFunctionListener = null;
        _secondFunctionReleaseListener = null;
        _pressAndHoldListener = null;
    }

    // Normal methods

    public void setOnTouchListener(View.OnTouchListener l)
    {
        _touchListener = l;
    }

    // OnTouchListener

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This stays false when the debounce gate holds the event back or there is no chained
        // listener, so the view's own onTouchEvent then handles the event.
        boolean chained = false;

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Start the press and hold or dual function timer
            _buttonDown();
        }
        else if (action == MotionEvent.ACTION_UP)
        {
            // A press aborted by sliding out has no timer pending, so its release triggers nothing.
            _buttonUp(_timerHandler.hasMessages(TIMEOUT_PRESS_AND_HOLD) || _timerHandler.hasMessages(TIMEOUT_DUAL_FUNCTION));
        }
        else if (action == MotionEvent.ACTION_CANCEL)
        {
            // A cancel never calls a listener, but it still stops both timers.
            _buttonUp(false);
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            // Allow moving outside a button to abort triggering
            if ((event.getX() < 0) || (event.getY() < 0) || (event.getX() > v.getMeasuredWidth()) || (event.getY() > v.getMeasuredHeight()))
            {
                // Leaving the view only aborts while a timer is pending. For example, a dual press
                // that already fired its second function has only the repeat timer pending, and
                // this removes it without calling the release listener.
                if (_timerHandler.hasMessages(TIMEOUT_PRESS_AND_HOLD) || _timerHandler.hasMessages(TIMEOUT_DUAL_FUNCTION))
                {
                    _buttonUp(false);
                }
            }
            else
            {
                // If the timers aren't running, start up again
                if (!_timerHandler.hasMessages(TIMEOUT_PRESS_AND_HOLD) && !_timerHandler.hasMessages(TIMEOUT_DUAL_FUNCTION))
                {
                    // Sliding back inside restarts the timer from zero, so a dual press needs the
                    // full timeout again before its second function fires.
                    _buttonDown();
                }
            }
        }

        // Only pass the event on if the debounce delay has elapsed
        if (!_timerHandler.hasMessages(TIMEOUT_DEBOUNCE))
        {
            if (_touchListener != null)
            {
                chained = _touchListener.onTouch(v, event);
            }

            // Events within _debounceTimeout of the last forwarded one are dropped. For example,
            // at 200 ms, if a DOWN is forwarded at t=0 and an UP comes at t=150, the UP never
            // reaches the chained listener, although the timer logic above still saw it.
            _timerHandler.sendEmptyMessageDelayed(TIMEOUT_DEBOUNCE, _debounceTimeout);
        }

        return chained;
    }

    // Utility methods

    private void _buttonDown()
    {
        if (_dualFunctionButton)
        {
            _startDualFunctionTimer();
        }
        else
        {
            _startPressAndHoldTimer();
        }
    }

    /**
     * Any release of a plain button, or a release while the dual timer is still pending, counts as
     * the first function. Once the dual timer has fired, the release goes to the second-function
     * release listener instead. On UP, trigger is then still true because _dualFunctionTimerFired
     * left the repeat timer pending.
     */
    private void _buttonUp(boolean trigger)
    {
        _timerHandler.removeMessages(TIMEOUT_PRESS_AND_HOLD);
        if (!_dualFunctionButton || _timerHandler.hasMessages(TIMEOUT_DUAL_FUNCTION))
        {
            if (trigger)
            {
                if (_firstFunctionListener != null)
                {
                    _firstFunctionListener.onFirstFunction(_debounced);
                }
            }

            _timerHandler.removeMessages(TIMEOUT_DUAL_FUNCTION);
        }
        else
        {
            if (trigger)
            {
                if (_secondFunctionReleaseListener != null)
                {
                    _secondFunctionReleaseListener.onSecondFunctionRelease(_debounced);
                }
            }
        }
    }

    /**
     * Replaces any pending repeat message, so at most one is queued.
     */
    private void _startPressAndHoldTimer()
    {
        _timerHandler.removeMessages(TIMEOUT_PRESS_AND_HOLD);
        _timerHandler.sendEmptyMessageDelayed(TIMEOUT_PRESS_AND_HOLD, _pressAndHoldRepeatRate);
    }

    private void _startDualFunctionTimer()
    {
        _timerHandler.removeMessages(TIMEOUT_DUAL_FUNCTION);
        _timerHandler.sendEmptyMessageDelayed(TIMEOUT_DUAL_FUNCTION, _dualFunctionTimeout);
    }

    /**
     * Re-arms before calling out, so the listener fires every _pressAndHoldRepeatRate until
     * _buttonUp removes the message; for example, at 100 ms a 550 ms hold calls it five times.
     */
    private void _pressAndHoldTimerFired()
    {
        _startPressAndHoldTimer();

        if (_pressAndHoldListener != null)
        {
            _pressAndHoldListener.onPressAndHold(_debounced);
        }
    }

    /**
     * After the second function fires, the repeat timer takes over, so holding on also calls the
     * press-and-hold listener, first one repeat interval later.
     */
    private void _dualFunctionTimerFired()
    {
        _startPressAndHoldTimer();

        if (_secondFunctionListener != null)
        {
            _secondFunctionListener.onSecondFunction(_debounced);
        }
    }
}
