/*
 * Wizard step where the user types a store name. The parent wizard fragment is named by a tag
 * given through setParentTag. The tag and result id are kept in saved state. The parent is looked
 * up on attach, or again on resume if that fails, and is told via genericButtonSelected when the
 * user confirms with Next or Enter; getResult then returns the typed text. The field is pre-filled
 * with _diskFormatting's name when that is set. The keyboard is shown on resume and hidden on
 * pause.
 */
package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ralbenor.leo.LeoDisk;
import com.ralbenor.nstream.R;
import com.ralbenor.util.StringUtils;

public class FragNameStore extends SettingsFragment {

    // ----------------- members -------------------
    private EditText _etStoreName;
    /**
     * TAG prefixes the saved-state keys so they do not clash with other entries in the bundle.
     */
    private final String TAG = FragNameStore.class.getSimpleName();
    /**
     * -1 is the default both here and when restoring from saved state.
     */
    private int _resultId = -1;
    /**
     * Stays null until the user types a key or presses Next.
     */
    private String _result = null;
    private LeoDisk _diskFormatting = null;
    private FragGenericWizard.GenericWizardParent _parentHelper = null;
    private String _parentTag = null;


    // ------------- lifecycle -----------------
    public FragNameStore() {
    }

    /**
     * calls restore state so inheriting classes won't have to
     *
     * @param savedInstanceState saved state to restore from, may be null
     * @see #_restoreState(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup if one is passed in
        _restoreState(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate restores the tag, so after recreation this lookup finds
        // nothing and onResume tries again.
        if (context instanceof FragmentActivity && _parentTag != null) {
            // The fragment stored under the tag is cast directly, so it must implement
            // GenericWizardParent.
            _parentHelper = (FragGenericWizard.GenericWizardParent) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(_parentTag);
        }
    }

    /**
     * Save state so inheriting fragments don't have to.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tag and result id are saved; the typed text is not.
        outState.putString(TAG + ".parentTag", _parentTag);
        outState.putInt(TAG + ".resultId", _resultId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_settings__store_name_store, container, false);
        final Button nextBtn = view.findViewById(R.id.ui_settings__next_btn);

        // restore if needed
        _restoreState(savedInstanceState);

        _etStoreName = view.findViewById(R.id.etStoreName);

        // When a disk is set, its name pre-fills the field, so the user can confirm it unchanged.
        if (_diskFormatting != null) {
            _etStoreName.setText(_diskFormatting.getName());
        }

        //=========================================
        // handle named store ui stuff
        //=========================================

        //==================================================
        // use onKey so that enter starts the next step
        //==================================================
        _etStoreName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Result and Next are refreshed on every key event, key-up included. For example,
                // deleting the last character disables Next.
                _result = _etStoreName.getText().toString();
                nextBtn.setEnabled(!StringUtils.isEmpty(_result));
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Enter with empty text is still consumed by returning true, but does not
                    // advance the wizard.
                    if (_parentHelper != null && !StringUtils.isEmpty(_result)) {
                        _parentHelper.genericButtonSelected(FragNameStore.this, _resultId);
                    }
                    return true;
                }
                return false;
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass in the result and id so parent can deal how they want.
                _result = _etStoreName.getText().toString();
                // Next does no emptiness check itself; it relies on the enabled state the key
                // listener sets.
                if (_parentHelper != null) {
                    _parentHelper.genericButtonSelected(FragNameStore.this, _resultId);
                }
            }
        });

        return view;
    }

    /**
     * Restores only while no tag is set, so a tag given through setParentTag wins over saved
     * state. Once the tag is restored, the second call from onCreateView does nothing.
     */
    private void _restoreState(Bundle savedInstanceState) {
        // restore if needed
        if (_parentTag == null && savedInstanceState != null) {
            _parentTag = savedInstanceState.getString(TAG + ".parentTag");
            _resultId = savedInstanceState.getInt(TAG + ".resultId", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // find the parent if it wasn't found on attach
        if (_parentHelper == null && _parentTag != null) {
            // Second lookup, for when onAttach ran before the tag was known.
            _parentHelper = (FragGenericWizard.GenericWizardParent) this.getFragmentManager().findFragmentByTag(_parentTag);
        }
        if (_parentHelper != null) {
            // The parent is told on every resume which child page is now showing.
            _parentHelper.setCurrentChildFragment(this);
        }
        // show keyboard as soon as we come on screen
        _etStoreName.requestFocus();
        // Focus is requested first so the forced keyboard opens for the name field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onPause() {
        // The keyboard is hidden using the field's window token, before super.onPause runs.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_etStoreName.getWindowToken(), 0);
        super.onPause();
    }

    /**
     * The id is handed back in genericButtonSelected so the parent can tell which step answered.
     * It must be set before the user confirms.
     */
    public void setResultId(int id) {
        _resultId = id;
    }

    public String getResult() {
        return _result;
    }

    /**
     * Should be called before the fragment attaches, so onAttach can find the parent straight
     * away.
     */
    public void setParentTag(String tag) {
        _parentTag = tag;
    }
}
