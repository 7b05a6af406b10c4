/*
 * A reusable cell that shows a title above a content line. onCreateView inflates the cell layout
 * and caches both text views, and the two setters write into those cached views.
 */
package com.ralbenor.nstream.ui.settings.alarms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralbenor.nstream.R;

public class AlarmConfigCellFragment extends Fragment {

    TextView _title;
    TextView _content;

    public AlarmConfigCellFragment() {};

    /**
     * Both setters use the views cached in onCreateView, so calling either one before the view
     * exists throws a NullPointerException.
     */
    public void setTitle(String title) {
        _title.setText(title);
    }

    public void setContent(String content) {
        _content.setText(content);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alarm_config_cell, container, false);
        _title = (TextView) view.findViewById(R.id.textview_alarm_config_cell_title);
        _content = (TextView) view.findViewById(R.id.textview_alarm_config_cell_content);
        return view;
    }
}
