package com.ralbenor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.ralbenor.R;

public class AspectHelper
{
    // constants
    private static final int DIMENSION_WIDTH = 0;
    private static final int DIMENSION_SMALLEST = 2;
    private static final int DIMENSION_LARGEST = 3;

    /**
     * The view must implement AspectView, since adjusted sizes are reported through it; any other
     * view throws IllegalArgumentException.
     */
    public AspectHelper(View view) {
        if (!(view instanceof AspectView))
            throw new IllegalArgumentException();
        _view = view;
    }

    public void initStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleDefaultRes ) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectView, defStyleAttr, defStyleDefaultRes);
        // The ratio is width divided by height; missing, zero or negative values fall back to 1,
        // which also avoids division by zero.
        _aspectRatio = a.getFloat(R.styleable.AspectView_aspectRatio, 1.0f);
        if (_aspectRatio <= 0.0f)
            _aspectRatio = 1.0f;
        // 0 keeps width, 2 the smaller side, 3 the larger side; any other value keeps height and
        // derives width.
        _primaryDimension = a.getInt(R.styleable.AspectView_aspectPrimaryDimension, DIMENSION_WIDTH);
        a.recycle();
    }

    // NOTE we use view.getMeasured*() as the initial dimensions
    public boolean calculateSize(int widthMeasureSpec, int heightMeasureSpec) {

        int w = _view.getMeasuredWidth();
        int h = _view.getMeasuredHeight();
        int adjustedWidth = w;
        int adjustedHeight = h;

        // The kept side stays and the other is derived, e.g. width 300 at ratio 1.5 gives height
        // 200, and height 200 gives width 300.
        if (_primaryDimension == DIMENSION_WIDTH || (_primaryDimension == DIMENSION_SMALLEST && w < h) || (_primaryDimension == DIMENSION_LARGEST && w > h)) {
            adjustedHeight = Math.round(w / _aspectRatio);
        } else {
            adjustedWidth = Math.round(h*_aspectRatio);
        }

        boolean dimensionsChanged = false;
        // Returns true only on a change, so callers can skip a second measure pass.
        if (adjustedWidth != w || adjustedHeight != h) {
            dimensionsChanged = true;
            ((AspectView)_view).onSetAspectAdjustedDimensions(adjustedWidth, adjustedHeight);
        }

        return dimensionsChanged;
    }

    // AspectView (View sub-class + this callback)
    public interface AspectView {
        // Only required callback to be handled by the owning view.
        // All other methods are handled via call to AspectHelper.calculateSize() in onMeasure()
        // Must call view.setMeasuredDimension() with the adjusted width and height and not the values passed in.
        void onSetAspectAdjustedDimensions(int adjustedWidth, int adjustedHeight);
    }


    // data
    private View _view;
    private float _aspectRatio;
    private int _primaryDimension;
}
