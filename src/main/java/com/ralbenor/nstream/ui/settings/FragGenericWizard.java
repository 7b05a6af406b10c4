package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.ralbenor.nstream.databinding.UiSettingsStoreGenericWizardBinding;

/**
 * Wizard page with a header, a message and up to four buttons. A button press is handed, with the
 * id given for that button, to the parent helper found by tag.
 */
public class FragGenericWizard extends SettingsFragment {

    /**
     * Helpers that drive a wizard of these pages.
     */
    public interface GenericWizardParent {
        void genericButtonSelected(SettingsFragment fieldsFragment, int buttonIndex);
        void setCurrentChildFragment(SettingsFragment fragment);
    }

    private static final int MAX_BUTTONS = 4;
    private final String TAG = FragGenericWizard.class.getSimpleName();

    private int _headerText = 0;
    private int _messageText = 0;
    private final int[] _buttonTextIds = new int[MAX_BUTTONS];
    private final String[] _buttonTexts = new String[MAX_BUTTONS];
    private final int[] _buttonIds = {-1, -1, -1, -1};
    private String _parentTag = null;
    private GenericWizardParent _parentHelper = null;

    public FragGenericWizard() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (_parentTag == null && savedInstanceState != null) {
            _parentTag = savedInstanceState.getString(TAG + ".parentTag");
            _headerText = savedInstanceState.getInt(TAG + ".header");
            _messageText = savedInstanceState.getInt(TAG + ".message");
            int[] textIds = savedInstanceState.getIntArray(TAG + ".buttonTextIds");
            String[] texts = savedInstanceState.getStringArray(TAG + ".buttonTexts");
            int[] ids = savedInstanceState.getIntArray(TAG + ".buttonIds");
            if (textIds != null) System.arraycopy(textIds, 0, _buttonTextIds, 0, MAX_BUTTONS);
            if (texts != null) System.arraycopy(texts, 0, _buttonTexts, 0, MAX_BUTTONS);
            if (ids != null) System.arraycopy(ids, 0, _buttonIds, 0, MAX_BUTTONS);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity && _parentTag != null) {
            _parentHelper = (GenericWizardParent) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(_parentTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG + ".parentTag", _parentTag);
        outState.putInt(TAG + ".header", _headerText);
        outState.putInt(TAG + ".message", _messageText);
        outState.putIntArray(TAG + ".buttonTextIds", _buttonTextIds);
        outState.putStringArray(TAG + ".buttonTexts", _buttonTexts);
        outState.putIntArray(TAG + ".buttonIds", _buttonIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiSettingsStoreGenericWizardBinding binding = UiSettingsStoreGenericWizardBinding.inflate(inflater, container, false);
        if (_headerText != 0) binding.uiSettingsStoreHeader.setText(_headerText); else binding.uiSettingsStoreHeader.setVisibility(View.GONE);
        if (_messageText != 0) binding.uiSettingsStoreMessage.setText(_messageText); else binding.uiSettingsStoreMessage.setVisibility(View.GONE);

        Button[] buttons = {binding.uiSettingsStoreButton1, binding.uiSettingsStoreButton2,
                binding.uiSettingsStoreButton3, binding.uiSettingsStoreButton4};
        for (int n = 0; n < MAX_BUTTONS; ++n) {
            final int buttonId = _buttonIds[n];
            if (buttonId < 0) {
                buttons[n].setVisibility(View.GONE);
                continue;
            }
            if (_buttonTextIds[n] != 0) buttons[n].setText(_buttonTextIds[n]);
            else buttons[n].setText(_buttonTexts[n]);
            buttons[n].setOnClickListener(v -> {
                if (_parentHelper != null) _parentHelper.genericButtonSelected(FragGenericWizard.this, buttonId);
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // find the parent if it wasn't found on attach
        if (_parentHelper == null && _parentTag != null) {
            _parentHelper = (GenericWizardParent) getParentFragmentManager().findFragmentByTag(_parentTag);
        }
        if (_parentHelper != null) {
            _parentHelper.setCurrentChildFragment(this);
        }
    }

    public void setParentTag(String tag) {
        _parentTag = tag;
    }

    public void setHeaderText(int stringId) {
        _headerText = stringId;
    }

    public void setMessageText(int stringId) {
        _messageText = stringId;
    }

    /** Button at index shows the string resource and reports buttonId when pressed. */
    public void setButton(int index, int stringId, int buttonId) {
        setButton(index, stringId, null, buttonId);
    }

    /** Button at index shows the text and reports buttonId when pressed. */
    public void setButton(int index, String text, int buttonId) {
        setButton(index, 0, text, buttonId);
    }

    /** Button at index shows the string resource, or the text when there is none. */
    public void setButton(int index, int stringId, String text, int buttonId) {
        _buttonTextIds[index] = stringId;
        _buttonTexts[index] = text;
        _buttonIds[index] = buttonId;
    }
}
