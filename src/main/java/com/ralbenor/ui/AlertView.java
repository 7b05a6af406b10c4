/*
 * Builds and shows an AlertDialog around one or more EditText fields. Validators decide whether
 * the positive button is enabled, completion actions decide whether a positive click dismisses the
 * dialog, and an optional callback reports cancellation. The convenience overloads each create one
 * EditText and wrap it and its arguments in one-element arrays for the main overload, which reads
 * parallel arrays by field index. On focus changes each field posts an IMMOpener to the main
 * looper to show the soft keyboard, or hides the keyboard when the registered field loses focus.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public class AlertView
{
    private static final String TAG = "AlertView";

    // IMMOpener
    private static class IMMOpener implements Runnable {
        /**
         * Keeps the context used to reach the input method service and the view that should
         * receive the keyboard.
         */
        public IMMOpener(Context context) {
            _context = context;
        }

        /**
         * Runs later through a Handler post. If clearInput has run in the meantime, _input is null
         * and nothing is shown.
         */
        public void run() {
            InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            synchronized (this) {
                if (imm != null && _input != null)
                    imm.showSoftInput(_input, 0);
            }
        }

        public synchronized void setInput(View input) { _input = input; }

        /**
         * Clears the target only when it is the given view, so a field losing focus cannot cancel
         * a request already made by another field. The return value tells the caller whether to
         * hide the keyboard.
         */
        public synchronized boolean clearInput(View input) {
            boolean result = (_input == input);
            if (result)
                _input = null;
            return result;
        }

        private Context _context;
        private View _input;
    }

    // validation and completion functions
    public interface InputValidator { boolean validate(EditText v); }
    /**
     * Returning false keeps the dialog open after the positive button is pressed.
     */
    public interface InputCompleteAction { boolean onComplete(EditText v); }
    public interface InputCancelled { void onCancelled(); }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
            _commonInit();
        }

        public Builder(Context context, int theme) {
          super(context, theme);
          _commonInit();
        }

        private void _commonInit() {
        }

    }

    /**
     * Uses an empty hint and selects the whole initial value when the field gains focus.
     */
    public static AlertDialog showValidatedDialog(Context context, int title, int okLabel, int cancelLabel,
                                                  String value, InputValidator validate, InputCompleteAction complete)
    {
        return showValidatedDialog(context, title, okLabel, cancelLabel, value, "", validate, complete, true);
    }

    public static AlertDialog showValidatedDialog(Context context, int title, int okLabel, int cancelLabel,
            String value, String hint, InputValidator validate, InputCompleteAction complete,
            boolean selectAll)
    {
        // The field is emptied first because the main overload fills it with value, either
        // replacing or appending.
        final EditText input = new EditText(context);
        input.setText("");
        input.setHint(hint);
        return showValidatedDialog(context, title, okLabel, cancelLabel, input, new EditText[] {input},
                                   new String[] {value}, new InputValidator[] { validate },
                                   new InputCompleteAction[] { complete }, null,
                                   new boolean[] { selectAll } );
    }

    /**
     * Installs a single input filter when one is given, forwards the cancel callback and sets no
     * hint.
     */
    public static AlertDialog showValidatedDialog(Context context, int title, int okLabel, int cancelLabel,
                                                  String value, InputFilter filter, InputValidator validate,
                                                  InputCompleteAction complete, InputCancelled cancel, boolean selectAll)
    {
        final EditText input = new EditText(context);
        if (filter != null) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = filter;
            input.setFilters(fArray);
        }
        input.setText("");
        return showValidatedDialog(context, title, okLabel, cancelLabel, input, new EditText[] {input},
                                   new String[] {value}, new InputValidator[] { validate },
                                   new InputCompleteAction[] { complete }, cancel,
                                   new boolean[] { selectAll } );
    }

    /**
     * input, value, validate, complete and selectAll are read at the same index for each field, so
     * every other array must be at least as long as input. A null validator counts as valid, and a
     * null completion action allows dismissal. customLayout is the view shown in the dialog and
     * should contain the fields. Returns null if showing or wiring the dialog throws.
     */
    public static AlertDialog showValidatedDialog(Context context, int title, int okLabel, int cancelLabel,
                                                  View customLayout, final EditText[] input,
                                                  String[] value, final InputValidator[] validate,
                                                  final InputCompleteAction[] complete, final InputCancelled cancel,
                                                  boolean[] selectAll)
    {
        Builder alertDialog = new Builder(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        final IMMOpener opener = new IMMOpener(context);
        alertDialog.setView(customLayout)
                   .setPositiveButton(okLabel, null)   // handled by the click listener set below
                   .setNegativeButton(cancelLabel, (dialog, which) -> {
                                                       if (cancel != null)
                                                           cancel.onCancelled();
                                                   })
                   .setOnCancelListener(dialog -> {
                                                       if (cancel != null)
                                                           cancel.onCancelled();
                                                   });
        // Resource ids are positive, so 0 or less means no title.
        if (title > 0)
            alertDialog.setTitle(title);

        // If we override when positive is pressed we need to be able to disable when
        // input is not valid. That's we how we get the Button.
        for (int i = 0; i < input.length; ++i) {
            // With selectAll the value replaces the text and is highlighted on focus; otherwise it
            // is appended to the existing text.
            if (selectAll[i]) {
                input[i].setText(value[i]);
                input[i].setSelectAllOnFocus(true);
            }
            else
                input[i].append(value[i]);
            input[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                                              setImeVisibility(v, hasFocus, context, handler, opener);
                                          }});
        }

        AlertDialog ad = null;
        try {
            ad = alertDialog.show();
            // The button exists only once the dialog is shown, which is why the validation and
            // click wiring come after show().
            final Button positiveButton = ad.getButton(AlertDialog.BUTTON_POSITIVE);
            final AlertDialog finalAd = ad;             // final so we can reference inside
            TextWatcher tw = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                              // Every edit rechecks all fields, not just the
                                              // edited one. The && stops calling validators after
                                              // the first false: with two fields where the first
                                              // is invalid, the second validator is skipped and
                                              // the button is disabled.
                                              boolean enable = true;
                                              for (int i = 0; i < input.length; ++i) {
                                                  if (validate[i] != null)
                                                      enable = enable && validate[i].validate(input[i]);
                                              }
                                              positiveButton.setEnabled(enable);
                                          }
                @Override
                public void afterTextChanged(Editable s) { }
            };

            // The same check runs once up front, so the button starts disabled when an initial
            // value is invalid. All fields share one watcher instance.
            boolean dismiss = true;
            for (int i = 0; i < input.length; ++i) {
                if (validate[i] != null)
                    dismiss = dismiss && validate[i].validate(input[i]);
                input[i].addTextChangedListener(tw);
            }
            positiveButton.setEnabled(dismiss);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // Completion actions run in field order and stop at the
                                         // first one that returns false. Later actions are then
                                         // not called, and the dialog stays open.
                                         boolean dismiss = true;
                                         for (int i = 0; i < input.length; ++i) {
                                             if (complete[i] != null)
                                                 dismiss = dismiss && complete[i].onComplete(input[i]);
                                         }
                                         if (dismiss)
                                             finalAd.dismiss();
                                     }});
        }
        catch (Exception e) {
            // Any failure dismisses a dialog that was already shown and returns null, so callers
            // must handle a null result.
            if (ad != null) {
                try { ad.dismiss(); } catch (Exception e2) {}
            }
            ad = null;
        }
        return ad;
    }

    private static void setImeVisibility(View v, boolean visible, Context context, Handler handler, IMMOpener opener)
    {
        // pop open the IME when the input gets focus and close it when focus lost
        if (visible) {
            opener.setInput(v);
            // Removing the opener before posting it keeps at most one request pending when focus
            // changes quickly.
            handler.removeCallbacks(opener);   // just in case
            handler.post(opener);
        }
        else {
            // The keyboard is hidden only while this view is still the registered target.
            if (opener.clearInput(v)) {
                handler.removeCallbacks(opener);
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    private AlertView() { }
}
