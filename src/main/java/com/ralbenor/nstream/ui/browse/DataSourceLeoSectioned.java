package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page made of titled sections, each with its own rows, one after another under its header.
 * Sections are added, then recalculateSectionCache works out where each one starts.
 */
public class DataSourceLeoSectioned extends DataSourceComplex implements AbsListView.RecyclerListener {

    private final List<SectionDescription> _sections = new ArrayList<>();
    private int[] _sectionStarts = new int[0];
    private int _total;
    private boolean _sortable;

    public DataSourceLeoSectioned(ProductId productId) {
        super(productId);
    }

    public void addSectionDescription(SectionDescription section, boolean reload) {
        _sections.add(section);
        if (reload) {
            recalculateSectionCache();
            postNotifyDataSetChanged();
        }
    }

    protected void recalculateSectionCache() {
        int[] starts = new int[_sections.size()];
        int total = 0;
        for (int i = 0; i < _sections.size(); i++) {
            starts[i] = total;
            total += _sections.get(i).count();
        }
        _sectionStarts = starts;
        _total = total;
    }

    /**
     * The section holding a row, with the row's index inside it in index[0]; -1 past the end.
     */
    private int _sectionForPosition(int position, int[] index) {
        for (int i = _sectionStarts.length - 1; i >= 0; i--) {
            if (position >= _sectionStarts[i]) {
                index[0] = position - _sectionStarts[i];
                return index[0] < _sections.get(i).count() ? i : -1;
            }
        }
        return -1;
    }

    public void setSortable(boolean sortable) {
        _sortable = sortable;
    }

    @Override
    public boolean getSortable() {
        return _sortable;
    }

    @Override
    public int getCount() {
        return _total;
    }

    @Override
    public int getNumHeaders() {
        return _sectionStarts.length;
    }

    @Override
    public int getCountForHeader(int header) {
        return (header >= 0 && header < _sectionStarts.length) ? _sections.get(header).count() : 0;
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        if (_inflater == null) {
            return convertView;
        }
        View header = (convertView != null && convertView.getId() == R.id.ui_browse__section_header_list)
                ? convertView
                : _inflater.inflate(R.layout.ui_browse__section_header_list, parent, false);
        TextView label = header.findViewById(R.id.label1);
        if (label != null && section >= 0 && section < _sections.size()) {
            label.setText(_sections.get(section).getSectionTitle());
        }
        return header;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] index = new int[1];
        int section = _sectionForPosition(position, index);
        return (section < 0) ? convertView : _sections.get(section).getView(index[0], convertView, parent, this);
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View cell, int idx, ProductId productId) {
        int[] index = new int[1];
        int section = _sectionForPosition(idx, index);
        return (section < 0) ? null : _sections.get(section).dataSourceOrPerformActionForIndex(cell, index[0], productId);
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }
}
