package com.common.ralbenor.extensions

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

private val View.inputMethodManager
    get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Hides the soft keyboard of this view's window.
 */
fun View.hideKeyboard() {
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Shows the soft keyboard for this view, which should have focus.
 */
fun View.showKeyboard() {
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Focuses this view and shows the keyboard for it once its window has focus, since the keyboard
 * is refused before then.
 */
fun View.focusAndShowKeyboard() {
    requestFocus()
    if (hasWindowFocus()) {
        post { showKeyboard() }
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    post { showKeyboard() }
                }
            }
        })
    }
}

fun Fragment.hideKeyboard(view: View) = view.hideKeyboard()

fun Fragment.showKeyboard(view: View) = view.showKeyboard()

fun Fragment.focusAndShowKeyboard(view: View) = view.focusAndShowKeyboard()

/**
 * Runs action once, after the next layout of this view.
 */
fun View.onLayout(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
