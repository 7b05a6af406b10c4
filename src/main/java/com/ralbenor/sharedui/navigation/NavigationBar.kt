/*
 * Top navigation bar that inflates its own layout, reads the submenu flag and the title from XML
 * attributes, and then waits for callers to turn on optional controls. The back and context
 * buttons start hidden and appear only when onUpPressed or onContextPressed installs a listener.
 * onHomeShortcutPressed shows the home shortcut button and its label. Two title views hold the
 * same text, and isSubMenu picks which one is visible.
 */
package com.ralbenor.sharedui.navigation

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import com.ralbenor.sharedui.R

class NavigationBar : ConstraintLayout {

    private val title: TextView
    private val submenuTitle: TextView
    private val homeShortcutsButton: ImageButton
    private val homeShortcutsLabel: TextView
    private val backButton: ImageButton
    private val contextButton: ImageButton

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true the returned view is this bar itself, so the lookups below search
        // its inflated children.
        val navigationBar = inflater.inflate(R.layout.component_navigation_bar, this, true)

        // Get references to our views.
        title = navigationBar.findViewById(R.id.textview_navigation_bar_title)
        submenuTitle = navigationBar.findViewById(R.id.textview_navigation_bar_submenu_title)
        homeShortcutsButton = navigationBar.findViewById(R.id.imagebutton_navigation_bar_home_shortcuts)
        homeShortcutsLabel = navigationBar.findViewById(R.id.textview_navigation_bar_home_shortcuts)
        backButton = navigationBar.findViewById(R.id.imagebutton_navigation_bar_back)
        contextButton = navigationBar.findViewById(R.id.imagebutton_navigation_bar_context)

        // Turn off the submenu title view as it is turned on using supplied values.
        submenuTitle.visibility = View.INVISIBLE
        // Back stays invisible and keeps its space until onUpPressed is called. The context button
        // is GONE, so it takes no space until onContextPressed is called.
        backButton.visibility = View.INVISIBLE
        contextButton.visibility = View.GONE

        // Passing 0 for both style arguments means only the XML attributes and the theme are read.
        // recycle in finally returns the TypedArray even if a read throws.
        context?.obtainStyledAttributes(
            attrs,
            R.styleable.NavigationBar,
            0,
            0
        )?.apply {
            try {
                // Submenu defaults to false, which shows the main title. A missing title becomes
                // an empty string.
                isSubMenu(getBoolean(R.styleable.NavigationBar_submenu, false))
                setTitle(getString(R.styleable.NavigationBar_title) ?: "")
            } finally {
                recycle()
            }
        }
    }

    fun setTitle(title: String) {
        // Both views get the text, so a later isSubMenu switch still shows the same title.
        submenuTitle.text = title
        this.title.text = title

        // New text can change the view's size, so a layout pass is requested as well as a redraw.
        invalidate()
        requestLayout()
    }

    fun isSubMenu(isSubMenu: Boolean) {
        if (isSubMenu) {
            this.title.visibility = View.GONE
            submenuTitle.visibility = View.VISIBLE
        }
        else {
            this.title.visibility = View.VISIBLE
            submenuTitle.visibility = View.GONE
        }

        invalidate()
        requestLayout()
    }

    fun onHomeShortcutPressed(@DrawableRes drawable: Int, onClickListener: OnClickListener) {
        homeShortcutsButton.setImageResource(drawable)
        homeShortcutsButton.visibility = View.VISIBLE
        homeShortcutsButton.setOnClickListener(onClickListener)
        // The word beside the icon says what the button opens, and takes taps as well.
        homeShortcutsLabel.visibility = View.VISIBLE
        homeShortcutsLabel.setOnClickListener(onClickListener)
    }

    fun onContextPressed(onClickListener: OnClickListener) {
        contextButton.visibility = View.VISIBLE
        contextButton.setOnClickListener(onClickListener)
    }

    /**
     * Show the back button, which navigates up or finishes the activity.
     */
    fun onUpPressed(navController: NavController, activity: Activity, finishActivity: Boolean = false) {
        backButton.visibility = View.VISIBLE
        // Each call replaces the previous listener. When finishActivity is true, navigateUp is
        // never tried. Otherwise, for example on the start destination where navigateUp returns
        // false, the activity finishes.
        backButton.setOnClickListener { view ->
            // Finish the activity if requested or if there is nowhere to navigate up to.
            if (finishActivity || !navController.navigateUp()) {
                activity.finish()
            }
        }
    }
}
