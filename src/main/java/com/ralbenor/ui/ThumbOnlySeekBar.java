/*
 * A seek bar that only starts a drag when the finger lands near the thumb, and drags from where
 * the thumb already is instead of jumping to the touch point. On DOWN it estimates the thumb's x
 * from progress and width. An accepted touch records the gap to the thumb, and every event of that
 * gesture is shifted by that gap before the superclass sees it, with the gap shrinking once the
 * finger has moved. Presses that start elsewhere get no response.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ThumbOnlySeekBar extends AppCompatSeekBar
{
    @SuppressWarnings("unused")
    private static final String TAG = "ThumbOnlySeekBar";

    private Drawable _thumb;
    private int _offset;
    private int _lastX;
    private boolean _tracking;

    public ThumbOnlySeekBar(Context context)
    {
        super(context);
    }

    public ThumbOnlySeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setThumb(Drawable thumb)
    {
        super.setThumb(thumb);
        // The field has no initializer, so a thumb stored by a call made while the superclass
        // constructor runs is kept.
        _thumb = thumb;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l)
    {
        // A null listener is ignored, so the previous one stays in place.
        if (l != null)
        {
            super.setOnSeekBarChangeListener(l);
        }
    }

    @Override
    public synchronized void setProgress(int progress)
    {
        super.setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Rect bounds = _thumb.getBounds();
                int width = bounds.right - bounds.left;
                int left = 0;
                int right = getWidth();
                // Estimates the thumb position as the progress fraction of the full width,
                // ignoring padding; for example, width 400 and progress 25 of 100 give 100, and a
                // 30 px wide thumb then accepts touches from 40 to 160.
                float mult = ((float)getProgress()) / ((float)getMax());
                int progx = (int) (left + ((right - left) * mult));
                int touchx = (int) event.getX();

                if (touchx < progx - (width * 2) || touchx > progx + (width * 2))
                {
                    // Returning false for DOWN means this view receives no more events of that
                    // gesture.
                    result = false;
                }
                else
                {
                    // Adjust x offset should this be the touched thumb
                    _offset = progx - touchx;
                    _lastX = touchx;
                    _tracking = true;

                    result = super.onTouchEvent(_adjustEvent(event));
                }
                break;

            default:
                if (_tracking)
                {
                    result = super.onTouchEvent(_adjustEvent(event));
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                    {
                        _tracking = false;
                        _offset = 0;
                    }
                }
                else if (event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP)
                {
                    // Non-release events with no tracked gesture are passed through unshifted.
                    result = super.onTouchEvent(event);
                }
                else
                {
                    // Ignore releases of touches that did not start on the thumb
                    result = false;
                }
                break;
        }

        return result;
    }

    private MotionEvent _adjustEvent(MotionEvent event)
    {
        // Once the finger is more than 5 px from where it went down, each event moves the offset
        // one pixel toward zero, so the thumb slowly catches up with the finger; for example, an
        // offset of -20 is gone after 20 such events. The event is changed in place.
        if (_offset != 0)
        {
            float x = event.getX();
            if (Math.abs(x - _lastX) > 5)
            {
                if (_offset > 0)
                {
                    _offset--;
                }
                else
                {
                    _offset++;
                }
            }
            event.setLocation(x + _offset, event.getY());
        }

        return event;
    }
}
