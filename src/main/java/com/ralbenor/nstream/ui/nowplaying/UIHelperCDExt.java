/*
 * Drives the now-playing screen for the CD input by sending its transport controls to a
 * UnitiCDInputExtHelper. When the connection is set up, the current input helper is checked. If it
 * is the CD type, the button keys are mapped to handlers; if not, the helper is cleared and the
 * key map is emptied. Next and previous use debounced handlers that tell a press, a second press
 * and a hold apart, and the other keys go through onClick by the tag on the view.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.ui.Debounced;
import com.ralbenor.uniti.UnitiCDInputExtHelper;
import com.ralbenor.uniti.UnitiInputHelper;

public class UIHelperCDExt extends UIHelperUniti {

    /**
     * This is null when the current input is not a CD extension input. The handlers call it
     * without a null check, so they work only when the key map was filled.
     */
    UnitiCDInputExtHelper _inputHelper;

    UIHelperCDExt(ProductId productId, UIManager parentUIManager) {
        super(productId, parentUIManager);
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        UnitiInputHelper inputHelper = getUCM().getCurrentInputHelper();
        if (!(inputHelper instanceof UnitiCDInputExtHelper)) {
            _inputHelper = null;
            _buttonActionDictionary.clear();
        } else {
            _inputHelper = (UnitiCDInputExtHelper) inputHelper;
            _buttonActionDictionary.put("NEXT_BUTTON", _nextHandler);
            _buttonActionDictionary.put("PREV_BUTTON", _prevHandler);
            _buttonActionDictionary.put("PLAY_BUTTON", this);
            _buttonActionDictionary.put("STOP_BUTTON", this);
            _buttonActionDictionary.put("PAUSE_BUTTON", this);
            _buttonActionDictionary.put("REPEAT_BUTTON", this);
        }
    }

    /**
     * Combines the three Debounced callbacks with a click listener that does nothing, so next and
     * previous act only through the press, second-press and hold callbacks.
     */
    abstract private class DualHandler implements Debounced.OnFirstFunctionListener,
            Debounced.OnSecondFunctionListener,
            Debounced.OnPressAndHoldListener,
            View.OnClickListener {
        public void onClick(View view) {

        }
    }

    /**
     * A first press skips to the next track, a second press fast-forwards, and a press-and-hold
     * sends the held action.
     */
    private DualHandler _nextHandler = new DualHandler() {
        public void onFirstFunction(Debounced item) {
            _inputHelper.nextPressed();
        }

        public void onSecondFunction(Debounced item) {
            _inputHelper.nextPressedFastFwd();
        }

        public void onPressAndHold(Debounced item) {
            _inputHelper.nextHeld();
        }
    };

    /**
     * Mirrors the next handler: a first press goes back, a second press rewinds, and a hold sends
     * the held action.
     */
    private DualHandler _prevHandler = new DualHandler() {
        public void onFirstFunction(Debounced item) {
            _inputHelper.prevPressed();
        }

        public void onSecondFunction(Debounced item) {
            _inputHelper.prevPressedFastRwd();
        }

        public void onPressAndHold(Debounced item) {
            _inputHelper.prevHeld();
        }
    };

    @Override
    public void onClick(View view) {
        // The action key is read from the view's tag stored under R.id.title. Keys that are not
        // matched here go to the superclass.
        Object itemTag = view.getTag(R.id.title);
        if (itemTag == "PLAY_BUTTON") {
            _inputHelper.playPressed();
        } else if (itemTag == "STOP_BUTTON") {
            _inputHelper.stopPressed();
        } else if (itemTag == "PAUSE_BUTTON") {
            _inputHelper.pausePressed();
        } else if (itemTag == "REPEAT_BUTTON") {
            _inputHelper.repeatPressed();
        } else if (itemTag == "RANDOM_BUTTON") {
            _inputHelper.randomPressed();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the shared queue row, clears its text and shows the CD background image.
        View view = prepareQueueView(convertView, parent, false);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.label1);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (textView != null) {
                textView.setText("");
            }
            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_cd);
        }
        return view;
    }

    //
    //    Helper methods
    //

    @Override
    public UIHelper.RepeatMode repeatState() {
        // Always reports repeat-all, whatever the helper's state.
        return UIHelper.RepeatMode.All;
    }
}
