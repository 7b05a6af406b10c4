package com.ralbenor.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose measured size is forced to the aspect ratio set by its AspectView attributes.
 */
public class AspectImageView extends AppCompatImageView implements AspectHelper.AspectView
{
    // ctors
    public AspectImageView(Context context) {
        this(context, null);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _aspectHelper.initStyle(context, attrs, defStyleAttr, 0);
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
        setMeasuredDimension(adjustedWidth, adjustedHeight);
    }


    // data
    private AspectHelper _aspectHelper = new AspectHelper(this);
}
