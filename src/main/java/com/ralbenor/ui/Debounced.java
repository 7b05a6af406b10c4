/*
 * Contract for button-like views with timed press handling. It covers debounce, press-and-hold
 * repeat and dual-function timing values, listeners for press-and-hold and for first and second
 * functions, image and state setters, and a set of android.view.View methods so callers can work
 * through this type alone.
 */
package com.ralbenor.ui;

import android.view.View;
import android.view.ViewParent;

public interface Debounced
{
     public interface OnPressAndHoldListener {
          void onPressAndHold(Debounced v);
     }

     public interface OnFirstFunctionListener {
          void onFirstFunction(Debounced v);
     }

     public interface OnSecondFunctionListener {
          void onSecondFunction(Debounced v);
     }

     public interface OnSecondFunctionReleaseListener {
          void onSecondFunctionRelease(Debounced v);
     }

     void    stop();
     void    reset();

     long    getDebounceTimeout();
     void    setDebounceTimeout(long debounceTimeout);

     long    getPressAndHoldRepeatRate();
     void    setPressAndHoldRepeatRate(long repeatRate);

     long    getDualFunctionTimeout();
     void    setDualFunctionTimeout(long dualFunctionTimeout);

     boolean getDualFunctionButton();
     void    setDualFunctionButton(boolean isDualFunction);

     void    setPressAndHoldListener(OnPressAndHoldListener l);
     void    setFirstFunctionListener(OnFirstFunctionListener l);
     void    setSecondFunctionListener(OnSecondFunctionListener l);
     void    setSecondFunctionReleaseListener(OnSecondFunctionReleaseListener l);

     /**
      * DebouncedButton hands this listener to its helper instead of the view, while
      * setTrueOnTouchListener installs a listener on the view itself.
      */
     void    setOnTouchListener(View.OnTouchListener touchListener);
     void    setTrueOnTouchListener(View.OnTouchListener l);
     void    setOnClickListener(View.OnClickListener l);

     /**
      * In DebouncedButton the image becomes the background, and the level is applied to the
      * compound drawables and the background.
      */
     void    setImage(int image);
     void    setImageLevel(int level);

     void    setActivated(boolean activeState);
     void    setContentDescription(int resId);

     // Android View functions we use
     Object  getTag(int key);
     void    setTag(int key, Object tag);
     Object  getTag();
     void    setTag(Object tag);

     int     getVisibility();
     void    setVisibility(int visibility);

     void    setAlpha(float alpha);
     void    setEnabled(boolean enabled);

     ViewParent getParent();
}
