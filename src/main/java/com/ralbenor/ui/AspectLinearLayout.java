/*
 * LinearLayout held to the configured aspect ratio by AspectHelper, as AspectButton is, except
 * that a changed size triggers a second measure pass.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AspectLinearLayout extends LinearLayout implements AspectHelper.AspectView
{
    // ctors
    public AspectLinearLayout(Context context) {
        this(context, null);
    }

    public AspectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no default style resource, missing attributes fall back to a 1.0 ratio with width
        // as the primary dimension.
        _aspectHelper.initStyle(context, attrs, defStyleAttr, 0);
    }


    // overrides
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass uses EXACTLY specs built from the adjusted measured size, so children
        // are measured against the final width and height. When the helper reports no change, the
        // first pass stands.
        if (_aspectHelper.calculateSize(widthMeasureSpec, heightMeasureSpec))
            super.onMeasure(MeasureSpec.getSize(getMeasuredWidth()) | MeasureSpec.EXACTLY,
                            MeasureSpec.getSize(getMeasuredHeight()) | MeasureSpec.EXACTLY);
    }


    // AspectView implementation
    @Override
    public void onSetAspectAdjustedDimensions(int adjustedWidth, int adjustedHeight) {
        setMeasuredDimension(adjustedWidth, adjustedHeight);
    }


    // data
    private AspectHelper _aspectHelper = new AspectHelper(this);
}
