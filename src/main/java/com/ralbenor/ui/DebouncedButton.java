/*
 * Button that implements Debounced by keeping every timing value and listener in fields of a
 * DebouncedHelper built with this view. The getters and setters read and write those fields
 * directly, and stop and reset are forwarded. Debounced methods that match View signatures, such
 * as setActivated, getTag and setVisibility, are met by the inherited View methods.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class DebouncedButton extends AppCompatButton implements Debounced
{
    // ctors
    public DebouncedButton(Context context) {
        this(context, null);
    }

    public DebouncedButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public DebouncedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Debounced implementation
    @Override
    public void stop() { _helper.stop(); }
    @Override
    public void reset() { _helper.reset(); }

    @Override
    public long getDebounceTimeout() { return _helper._debounceTimeout; }
    @Override
    public void setDebounceTimeout(long debounceTimeout) { _helper._debounceTimeout = debounceTimeout; }

    @Override
    public long getPressAndHoldRepeatRate() { return _helper._pressAndHoldRepeatRate; };
    @Override
    public void setPressAndHoldRepeatRate(long repeatRate) { _helper._pressAndHoldRepeatRate = repeatRate; }

    @Override
    public long getDualFunctionTimeout() { return _helper._dualFunctionTimeout; }
    @Override
    public void setDualFunctionTimeout(long dualFunctionTimeout) { _helper._dualFunctionTimeout = dualFunctionTimeout; }

    @Override
    public void setPressAndHoldListener(OnPressAndHoldListener l) { _helper._pressAndHoldListener = l; }
    @Override
    public void setFirstFunctionListener(OnFirstFunctionListener l) { _helper._firstFunctionListener = l; }
    @Override
    public void setSecondFunctionListener(OnSecondFunctionListener l) { _helper._secondFunctionListener = l; }
    @Override
    public void setSecondFunctionReleaseListener(OnSecondFunctionReleaseListener l) { _helper._secondFunctionReleaseListener = l; };

    @Override
    public boolean getDualFunctionButton() { return _helper._dualFunctionButton; }
    @Override
    public void setDualFunctionButton(boolean isDualFunction) { _helper._dualFunctionButton = isDualFunction; }

    /**
     * Stores the listener in the helper, so this call does not register it on the view.
     * setTrueOnTouchListener is the path to the view's own listener.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) { _helper._touchListener = l; }
    @Override
    public void setTrueOnTouchListener(View.OnTouchListener l) { super.setOnTouchListener(l); }

    /**
     * The image resource replaces the background rather than a compound drawable.
     */
    @Override
    public void setImage(int image) { setBackgroundResource(image); }
    @Override
    public void setImageLevel(int level) {
        // Each of the four compound drawable slots that is set, and the background, gets the same
        // level, so level-based drawables in any of them change together.
        Drawable[] drawables = getCompoundDrawables();
        Drawable background = getBackground();
        for (Drawable d : drawables) {
            if (d != null)
                d.setLevel(level);
        }
        if (background != null)
            background.setLevel(level);
    }

    @Override
    public void setContentDescription(int resId) { super.setContentDescription(getContext().getString(resId)); };


    /**
     * Built in the field initializer, which runs before the constructor body, and used only by
     * this button.
     */
    private DebouncedHelper _helper = new DebouncedHelper(this);
}
