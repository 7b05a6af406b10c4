package com.ralbenor.nstream.ui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Interpolators shared by the older screens' fades and slides, and an animation listener
 * that only needs onAnimationEnd.
 */
public final class Animations {
    public static final Interpolator FADE_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator SLIDE_REVEAL_INTERPOLATOR = new DecelerateInterpolator();
    public static final Interpolator SLIDE_HIDE_INTERPOLATOR = new AccelerateInterpolator();

    private Animations() {
    }

    public abstract static class Listener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
