/*
 * Shows one page of quick-tip content by inflating a layout resource and then filling chosen
 * TextViews with HTML-formatted string resources. newInstance stores the layout id and a map of
 * view id to string resource id in the argument Bundle, so both survive fragment recreation.
 * onCreate reads them back and onCreateView uses them, so onCreate must run first.
 */
package com.ralbenor.nstream.ui.quicktips;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Container fragment for a single page of Quick Tips content.
 */

public class QuickTipContainerFragment extends Fragment {
    private static final String ARG_LAYOUT_RESOURCE = "ARG_LAYOUT_RESOURCE";
    private static final String ARG_STRINGS_MAP = "ARG_STRINGS_MAP";

    private int _layoutResource;
    /**
     * Keys are TextView ids in the inflated layout and values are string resource ids; null means
     * no text is replaced.
     */
    private Map<Integer, Integer> _stringsMap;

    public QuickTipContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Create a new instance of QuickTipContainerFragment.
     * @return The new instance.
     */
    public static QuickTipContainerFragment newInstance(int layoutResourceId, HashMap<Integer, Integer> stringsMap) {
        QuickTipContainerFragment fragment = new QuickTipContainerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RESOURCE, layoutResourceId);
        // HashMap is Serializable, which is why the parameter is a HashMap rather than a plain
        // Map.
        args.putSerializable(ARG_STRINGS_MAP, stringsMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            _layoutResource = getArguments().getInt(ARG_LAYOUT_RESOURCE);
            _stringsMap = (HashMap<Integer, Integer>) getArguments().getSerializable(ARG_STRINGS_MAP);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(_layoutResource, container, false);
        if (_stringsMap != null) {
            // Ids that are missing from the layout, or that map to null, are skipped rather than
            // failing.
            for (Integer textViewId : _stringsMap.keySet()) {
                Integer resource = _stringsMap.get(textViewId);
                TextView textView = view.findViewById(textViewId);
                if (textView != null && resource != null) {
                    // Html.fromHtml renders markup stored in the string resource, such as bold or
                    // line breaks, instead of showing it as literal text.
                    textView.setText(Html.fromHtml(getString(resource)));
                }
            }
        }
        return view;
    }
}
