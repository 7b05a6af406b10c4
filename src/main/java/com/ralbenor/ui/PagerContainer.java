package com.ralbenor.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Hosts a ViewPager narrower than itself so that the neighbouring pages show at the sides. The
 * pager is the container's first ViewPager child; touches anywhere in the container are passed
 * to it, as if they started at its centre.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener
{
    // ctors
    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pages outside the pager's bounds are drawn too.
        setClipChildren(false);
    }


    // overrides
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && _pager == null; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) _pager = (ViewPager) child;
        }
        if (_pager == null)
            throw new IllegalStateException("PagerContainer needs a ViewPager child");
        _pager.setOnPageChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        _center.set(w / 2, h / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each gesture is moved so that it starts at the pager's centre.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            _initialTouch.set((int) ev.getX(), (int) ev.getY());
        }
        ev.offsetLocation(_center.x - _initialTouch.x, _center.y - _initialTouch.y);
        return _pager.dispatchTouchEvent(ev);
    }


    public ViewPager getViewPager() {
        return _pager;
    }


    // OnPageChangeListener implementation
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The side pages lie outside the pager, so they are redrawn from here while it scrolls.
        if (_needsRedraw) invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        _needsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
    }


    // data
    private ViewPager _pager;
    private final Point _center = new Point();
    private final Point _initialTouch = new Point();
    protected boolean _needsRedraw = false;
}
