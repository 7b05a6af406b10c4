/*
 * Base for the now-playing controllers. It keeps a map from each view's R.id.title tag to the
 * view, which callers use to show, hide, re-icon or describe controls by name. It forwards clicks
 * and Debounced first- and second-function events to the UIManager set through setManager. Tags
 * must be set before loadControlsDictionary runs, and most name-based calls do nothing until _view
 * is set.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ViewController;
import com.ralbenor.ui.Debounced;
import com.ralbenor.ui.MultiClientTouchDelegate;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LayoutViewController extends ViewController implements View.OnClickListener,
        Debounced.OnFirstFunctionListener, Debounced.OnSecondFunctionListener, Debounced.OnSecondFunctionReleaseListener {

    static final String TAG = LayoutViewController.class.getSimpleName();

    protected UIManager _manager;
    // maps from view's title tag -> view
    protected Map<String, View> _controlForName = new HashMap<>();

    protected void setManager(UIManager manager) {
        _manager = manager;
    }

    protected UIHelper getUIHelper() {
        // Requires setManager to have been called first, as do the click and function callbacks
        // below.
        return _manager.getUIHelper();
    }

    protected Collection<View> getControls() {
        return _controlForName.values();
    }

    /**
     * Clearing first drops views from an earlier layout, so a reload never keeps stale entries.
     */
    public void loadControlsDictionary(ViewGroup root) {
        _controlForName.clear();
        _addControlsToDictionary(root);
    }

    /**
     * Children are visited last to first, each before its own descendants. When two views share a
     * name, the one put last wins: with siblings 0 and 1 both tagged "X", index 1 is stored first
     * and index 0 overwrites it.
     */
    private void _addControlsToDictionary(ViewGroup rootView) {
        for (int i = rootView.getChildCount() - 1; i >= 0; --i) {
            View current = rootView.getChildAt(i);
            if (current != null) {
                Object tag = current.getTag(R.id.title);
                if (tag instanceof String) {
                    _controlForName.put((String)tag, current);
                }
            }
            if (current instanceof ViewGroup) {
                _addControlsToDictionary((ViewGroup)current);
            }
        }
    }

    /**
     * Does nothing before the view exists or for an unknown name. The dual-function flag is
     * applied to Debounced controls even when they are being hidden.
     */
    public void showControl(boolean isShowing, boolean isDualFunction, String controlName, boolean shouldAnimate) {
        if (_view != null) {
            View control = _controlForName.get(controlName);
            if (control != null) {
                if (isShowing) {
                    if (control.getVisibility() != View.VISIBLE)
                        control.setVisibility(View.VISIBLE);
                }
                else {
                    // The plain tag, set by setVisibilityTag, is separate from the R.id.title name
                    // tag. Only the string "invisible", in any case, hides the control as INVISIBLE.
                    int visibility = control.getTag() instanceof String && "invisible".equalsIgnoreCase((String) control.getTag()) ? View.INVISIBLE : View.GONE;
                    if (control.getVisibility() != visibility)
                        control.setVisibility(visibility);
                }
                if (control instanceof Debounced) {
                    ((Debounced) control).setDualFunctionButton(isDualFunction);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles the activated state before notifying the manager, so the manager reads the new
        // state.
        v.setActivated(!v.isActivated());
        if (v instanceof Debounced) {
            _manager.buttonPressed((Debounced) v);
        }
    }

    @Override
    public void onFirstFunction(Debounced button) {
        _manager.onFirstFunction(button);
    }

    @Override
    public void onSecondFunction(Debounced button) {
        _manager.onSecondFunction(button);
    }

    @Override
    public void onSecondFunctionRelease(Debounced button) {
        _manager.onSecondFunctionRelease(button);
    }

    /**
     * Accepts null buttons. The title tag makes the button findable once the dictionary is loaded,
     * and all four listener types route back through this controller to the manager.
     */
    protected void initButton(Debounced button, String tag) {
        if (button != null) {
            button.setTag(R.id.title, tag);
            button.setOnClickListener(this);
            button.setFirstFunctionListener(this);
            button.setSecondFunctionListener(this);
            button.setSecondFunctionReleaseListener(this);
            if (button instanceof View) {
                expandHitArea((View)button);
            }
        }
    }

    /**
     * The touch area grows by the margin_large dimension, converted to pixels for the current
     * display.
     */
    protected void expandHitArea(View view) {
        Resources res = NStreamApplication.getResourceContext().getResources();
        int margin = res.getDimensionPixelSize(R.dimen.margin_large);
        MultiClientTouchDelegate.expandHitArea(view, margin);
    }

    public void setImageIcon(String name, int path) {
        if (_view != null) {
            View control = _controlForName.get(name);
            if (control != null && control instanceof ImageView) {
                ((ImageView) control).setImageResource(path);
            }
        }
    }

    /**
     * text is a string resource id, resolved with the control's own context.
     */
    public void setImageDescription(String name, int text) {
        View control = _controlForName.get(name);
        if (_view != null && control instanceof ImageView) {
            ImageView imageControl = (ImageView)control;
            imageControl.setContentDescription(imageControl.getContext().getString(text));
        }
    }

    /**
     * The string is stored in the plain tag, which showControl reads later to choose INVISIBLE or
     * GONE. Strings other than "invisible" and "gone" make the control VISIBLE.
     */
    public void setVisibilityTag(String name, String visibility) {
        if (_view != null) {
            View control = _controlForName.get(name);
            if (control != null) {
                control.setTag(visibility);
                // special case
                if ("invisible".equalsIgnoreCase(visibility)) {
                    control.setVisibility(View.INVISIBLE);
                }
                else if ("gone".equalsIgnoreCase(visibility)) {
                    control.setVisibility(View.GONE);
                }
                else {
                    control.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Empty hook; subclasses that hold displayed data override it.
     */
    public void clearAllData() {}

}
