/*
 * Button whose measured size is reshaped to the configured aspect ratio. onMeasure first measures
 * normally, then AspectHelper reads that measurement and calls onSetAspectAdjustedDimensions when
 * one side must change.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AspectButton extends AppCompatButton implements AspectHelper.AspectView
{
    // ctors
    public AspectButton(Context context) {
        this(context, null);
    }

    public AspectButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AspectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run once super returns, so the helper exists here. The platform
        // button style is the style fallback.
        _aspectHelper.initStyle(context, attrs, defStyleAttr, android.R.style.Widget_Button);
    }


    // overrides
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        _aspectHelper.calculateSize(widthMeasureSpec, heightMeasureSpec);
    }


    // AspectView implementation
    @Override
    public void onSetAspectAdjustedDimensions(int adjustedWidth, int adjustedHeight) {
        // Replaces the size set by super.onMeasure; without this call the adjusted size is lost.
        setMeasuredDimension(adjustedWidth, adjustedHeight);
    }


    // data
    private AspectHelper _aspectHelper = new AspectHelper(this);
}
