/*
 * An AppCompat image button that gets its debounced tap, hold and dual-function behaviour from a
 * DebouncedHelper it creates in its constructor. Each Debounced setting and listener is stored
 * straight into the helper's fields. The view's setOnTouchListener is redirected so the app's
 * listener sits behind the helper's debounce gate, while setTrueOnTouchListener reaches the real
 * view.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class DebouncedImageButton extends androidx.appcompat.widget.AppCompatImageButton implements Debounced
{
    private DebouncedHelper _helper;

    public DebouncedImageButton(Context context)
    {
        this(context, null);
    }

    public DebouncedImageButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DebouncedImageButton(Context context, AttributeSet attrs, int defStyle)
    {
        // The helper is built after the superclass constructor, and its reset immediately attaches
        // it through setTrueOnTouchListener.
        super(context, attrs, defStyle);

        _helper = new DebouncedHelper(this);
    }

    // Debounced

    @Override
    public void stop()
    {
        _helper.stop();
    }

    @Override
    public void reset()
    {
        _helper.reset();
    }

    @Override
    public long getDebounceTimeout()
    {
        return _helper._debounceTimeout;
    }

    @Override
    public void setDebounceTimeout(long timeout)
    {
        // The new value is used the next time the debounce window is posted; a window already
        // pending keeps its old delay.
        _helper._debounceTimeout = timeout;
    }

    @Override
    public long getPressAndHoldRepeatRate()
    {
        return _helper._pressAndHoldRepeatRate;
    }

    @Override
    public void setPressAndHoldRepeatRate(long pressAndHoldRepeatRate)
    {
        _helper._pressAndHoldRepeatRate = pressAndHoldRepeatRate;
    }

    @Override
    public long getDualFunctionTimeout()
    {
        return _helper._dualFunctionTimeout;
    }

    @Override
    public void setDualFunctionTimeout(long dualFunctionTimeout)
    {
        // A new timeout applies from the next press; a timer already pending keeps its delay.
        _helper._dualFunctionTimeout = dualFunctionTimeout;
    }

    @Override
    public void setPressAndHoldListener(OnPressAndHoldListener l)
    {
        _helper._pressAndHoldListener = l;
    }

    @Override
    public void setFirstFunctionListener(OnFirstFunctionListener l)
    {
        _helper._firstFunctionListener = l;
    }

    @Override
    public void setSecondFunctionListener(OnSecondFunctionListener l)
    {
        _helper._secondFunctionListener = l;
    }

    @Override
    public void setSecondFunctionReleaseListener(OnSecondFunctionReleaseListener l)
    {
        _helper._secondFunctionReleaseListener = l;
    }

    @Override
    public boolean getDualFunctionButton()
    {
        return _helper._dualFunctionButton;
    }

    @Override
    public void setDualFunctionButton(boolean dualFunctionButton)
    {
        // This flag is read at each press and release, and reset sets it back to false.
        _helper._dualFunctionButton = dualFunctionButton;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l)
    {
        // Registers the app's listener with the helper rather than the view, so it only sees
        // events that pass the debounce gate.
        _helper.setOnTouchListener(l);
    }

    @Override
    public void setTrueOnTouchListener(OnTouchListener l)
    {
        // Bypasses the override above and sets the listener on the view itself; the helper uses
        // this to attach itself.
        super.setOnTouchListener(l);
    }

    @Override
    public void setContentDescription(int resId)
    {
        // Resolves the string resource first, then passes the text to the view's own setter.
        super.setContentDescription(getContext().getString(resId));
    }

    @Override
    public void setImage(int resId)
    {
        setImageResource(resId);
    }
}
