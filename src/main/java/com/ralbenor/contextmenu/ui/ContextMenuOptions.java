/*
 * Keeps an ordered list of menu options, each an id with text and icon resource ids and an enabled
 * flag, and converts the list to and from a Bundle. getBundle stores option i under the prefix key
 * followed by i. The Bundle constructor reads keys from 0 upward until one is missing. Ids must be
 * unique: put and prepend reject an id that is already present.
 */
package com.ralbenor.contextmenu.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ContextMenuOptions {

    private static final String ARG_PARAM_OPTION_PREFIX = "ARG_PARAM_OPTION_PREFIX";

    public class Option {
        private static final String ARG_PARAM_OPTIONS = "ARG_PARAM_OPTIONS";
        private static final String ARG_PARAM_TEXT = "ARG_PARAM_TEXT";
        private static final String ARG_PARAM_ICON = "ARG_PARAM_ICON";

        private String _optionId;
        private int _stringResource;
        private int _iconResource;
        /**
         * Set only by the private constructor; the Bundle form neither writes nor reads it, so
         * options rebuilt from a Bundle are enabled.
         */
        private final boolean _enabled;

        private Option(String option, int textResource, int imageResource, boolean enabled) {
            _optionId = option;
            _stringResource = textResource;
            _iconResource = imageResource;
            _enabled = enabled;
        }

        public Option(Bundle bundle) {
            _optionId = bundle.getString(ARG_PARAM_OPTIONS);
            _stringResource = bundle.getInt(ARG_PARAM_TEXT, 0);
            _iconResource = bundle.getInt(ARG_PARAM_ICON, 0);
            _enabled = true;
        }

        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_PARAM_OPTIONS, _optionId);
            bundle.putInt(ARG_PARAM_TEXT, _stringResource);
            bundle.putInt(ARG_PARAM_ICON, _iconResource);
            return bundle;
        }

        public String getId() {
            return _optionId;
        }

        public int getStringResource() {
            return _stringResource;
        }

        public int getDrawableResource() {
            return _iconResource;
        }

        public boolean getEnabled() {
            return _enabled;
        }
    }

    List<Option> _options = new ArrayList<>();

    public ContextMenuOptions() {
    }

    /**
     * Reads consecutive keys, e.g. prefix+"0", prefix+"1", prefix+"2"; if key 1 were missing,
     * reading would stop after the first option. An empty Bundle gives no options.
     */
    public ContextMenuOptions(Bundle bundle) {
        int index = 0;
        while (bundle.containsKey(ARG_PARAM_OPTION_PREFIX + index)) {
            _options.add(new Option(bundle.getBundle(ARG_PARAM_OPTION_PREFIX + index)));
            index++;
        }
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        for (int index = 0; index < _options.size(); index++) {
            bundle.putBundle(ARG_PARAM_OPTION_PREFIX + index, _options.get(index).getBundle());
        }
        return bundle;
    }

    public void put(String option, int textResource, int drawableResource){
        put(option, textResource, drawableResource, true);
    }

    /**
     * Appends at the end; ids are compared with Objects.equals, so two null ids also count as
     * duplicates, and the list is unchanged when the exception is thrown.
     */
    public void put(String option, int textResource, int drawableResource, boolean enabled){

        for (Option item : _options) {
            if (Objects.equals(item.getId(), option)) {
                throw new IllegalArgumentException("Duplicate option not permitted.");
            }
        }
        _options.add(new Option(option, textResource, drawableResource, enabled));
    }

    /**
     * Inserts at index 0, shifting the others back, and the new option is always enabled.
     */
    public void prepend(String option, int textResource, int drawableResource){

        for (Option item : _options) {
            if (Objects.equals(item.getId(), option)) {
                throw new IllegalArgumentException("Duplicate option not permitted.");
            }
        }
        _options.add(0, new Option(option, textResource, drawableResource, true));
    }

    public int size(){
        return _options.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside the range 0 to size()-1.
     */
    public Option getOptionAt(int index) { return _options.get(index); }
}
