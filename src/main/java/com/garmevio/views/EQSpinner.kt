/*
 * Extends AppCompatSpinner so callers can react to its dropdown opening and closing. Each
 * constructor uses reflection to take the superclass's private popup. performClick flags the popup
 * as open and chains a dismiss listener in front of the popup's existing one. While that flag is
 * set, setSelection calls are forwarded to the caller's listener.
 */
package com.garmevio.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow

/**
 * Spinner that lets a popup opened and closed event be listened for, and only forwards selection
 * events while the popup is open, so [setSelection] can be called without triggering any callbacks.
 * */
class EQSpinner : AppCompatSpinner {

    /**
     * Holds the caller's listener; the superclass only ever receives a wrapper that drops
     * onItemSelected.
     */
    private var itemSelectedListener: OnItemSelectedListener? = null

    // Used to get a handle on the ListPopupWindow so that a OnDismissListener can be set
    lateinit var listPopupWindow: ListPopupWindow

    /**
     * Set to true in performClick and cleared on dismiss; it gates forwarding in onItemSelected.
     */
    private var popupOpen = false

    /**
     * Optional callbacks; both are checked with isInitialized before use, so either may be left
     * unset.
     */
    lateinit var onPopUpOpenedListener: () -> Unit

    lateinit var onPopUpClosedListener: () -> Unit

    constructor(context: Context) : super(context) {

        try {
            // If the field is missing or is not a ListPopupWindow, the error is printed and
            // listPopupWindow stays uninitialized, so later uses throw inside performClick's
            // catch.
            val fPopup = AppCompatSpinner::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            listPopupWindow = fPopup[this] as ListPopupWindow
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        try {
            val fPopup = AppCompatSpinner::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            listPopupWindow = fPopup[this] as ListPopupWindow
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        try {
            val fPopup = AppCompatSpinner::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            listPopupWindow = fPopup[this] as ListPopupWindow
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun performClick(): Boolean {
        // The opened callback runs after the superclass call, whatever that call returned.
        val openPopUp = super.performClick()

        if (::onPopUpOpenedListener.isInitialized) {
            onPopUpOpenedListener.invoke()
        }

        try {
            val fPopup = ListPopupWindow::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            val popup = fPopup[listPopupWindow] as PopupWindow


            val fDismiss = PopupWindow::class.java.getDeclaredField("mOnDismissListener").apply { isAccessible = true }
            // The cast throws when no dismiss listener is set, so the catch runs and popupOpen is
            // not set to true.
            val existingDismissListener = fDismiss[popup] as PopupWindow.OnDismissListener


            popupOpen = true
            listPopupWindow.setOnDismissListener {
                popupOpen = false
                if (::onPopUpClosedListener.isInitialized) {
                    onPopUpClosedListener.invoke()
                }
                existingDismissListener.onDismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return openPopUp
    }

    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        itemSelectedListener = listener

        // The superclass's own selection callbacks therefore never reach the caller; only
        // onNothingSelected passes through.
        super.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Ignore selected event, it is forwarded from setSelection while the popup is open
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                itemSelectedListener?.onNothingSelected(parent)
            }
        })
    }

    override fun setSelection(position: Int) {
        super.setSelection(position)
        onItemSelected()
    }

    override fun setSelection(position: Int, animate: Boolean) {
        super.setSelection(position, animate)
        onItemSelected()
    }

    /**
     * With the popup closed, a programmatic setSelection(2) changes the selection silently.
     */
    private fun onItemSelected() {
        if (popupOpen) {
            itemSelectedListener?.onItemSelected(this, selectedView, selectedItemPosition, selectedItemId)
        }
    }
}
