/*
 * A drag-sortable list that can show one header, supplied by a sticky-headers adapter, above its
 * rows. A FrameLayout wrapper is added as a list header at construction and stays there. When a
 * StickyGridHeadersBaseAdapter is set, an observer refills the wrapper with the adapter's first
 * header view on each data change, and any other adapter empties it. Because the wrapper always
 * takes list position 0, the item listeners are wrapped to shift positions down by one and to
 * ignore the wrapper.
 */
package com.ralbenor.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.mobeta.android.dslv.DragSortListView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

public class DragSortHeaderListView extends DragSortListView
{
    /**
     * Set only while an adapter of the sticky type is attached and observed; null otherwise.
     */
    private StickyGridHeadersBaseAdapter _activeAdapter;
    private FrameLayout _headerWrapper;
    /**
     * The view currently inside the wrapper, kept so the adapter can reuse it and so it can be
     * removed later.
     */
    private View _headerView;
    private DataSetObserver _observer = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            _redoHeaders();
        }

        // Stops observing an invalidated adapter; setting the same object again later registers it
        // again, because it no longer matches _activeAdapter.
        @Override
        public void onInvalidated()
        {
            _activeAdapter.unregisterDataSetObserver(_observer);
            _activeAdapter = null;
        }
    };

    public DragSortHeaderListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // The params are built from the attributes, then forced to full width and wrap-content
        // height; the wrapper starts GONE so it takes no space until a header is shown.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(context, attributeSet);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        _headerWrapper = new FrameLayout(context);
        _headerWrapper.setLayoutParams(params);
        _headerWrapper.setVisibility(GONE);
        // Added here, before any adapter is set, so the wrapper is always the list's first
        // position.
        addHeaderView(_headerWrapper);
    }

    // ListView

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        if (adapter instanceof StickyGridHeadersBaseAdapter)
        {
            // Setting the same sticky adapter again keeps the observer registered only once, but
            // the adapter is still passed to the superclass.
            if (adapter != _activeAdapter)
            {
                if (_activeAdapter != null)
                {
                    _activeAdapter.unregisterDataSetObserver(_observer);
                }

                _activeAdapter = (StickyGridHeadersBaseAdapter) adapter;
                _activeAdapter.registerDataSetObserver(_observer);
                _redoHeaders();
            }
        }
        else
        {
            // Any other adapter, or null, drops the observer and empties and hides the wrapper.
            if (_activeAdapter != null)
            {
                _activeAdapter.unregisterDataSetObserver(_observer);
                _activeAdapter = null;
            }

            if (_headerView != null)
            {
                _headerWrapper.removeView(_headerView);
                _headerWrapper.setVisibility(GONE);
                _headerView = null;
            }
        }

        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
    {
        if (listener == null)
        {
            super.setOnItemClickListener(null);
        }
        else
        {
            super.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Position 0 is the wrapper, so it is ignored and later rows shift down; for
                    // example, a tap on list position 3 reports position 2, with the id passed
                    // unchanged.
                    if (position > 0)
                    {
                        listener.onItemClick(parent, view, position - 1, id);
                    }
                }
            });
        }
    }

    @Override
    public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener)
    {
        if (listener == null)
        {
            super.setOnItemLongClickListener(null);
        }
        else
        {
            super.setOnItemLongClickListener(new OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // A long press on the wrapper returns false, reporting it as not consumed.
                    if (position <= 0)
                    {
                        return false;
                    }

                    return listener.onItemLongClick(parent, view, position - 1, id);
                }
            });
        }
    }

    @Override
    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener)
    {
        if (listener == null)
        {
            super.setOnItemSelectedListener(null);
        }
        else
        {
            super.setOnItemSelectedListener(new OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if (position > 0)
                    {
                        listener.onItemSelected(parent, view, position - 1, id);
                    }
                    else
                    {
                        // Selecting the wrapper is reported as no selection.
                        listener.onNothingSelected(parent);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                    listener.onNothingSelected(parent);
                }
            });
        }
    }

    // Utility methods

    private void _redoHeaders()
    {
        // Only header index 0 is ever used; with no headers, the wrapper is hidden and emptied.
        if (_activeAdapter.getNumHeaders() == 0)
        {
            _headerWrapper.setVisibility(GONE);
            if (_headerView != null)
            {
                _headerWrapper.removeView(_headerView);
                _headerView = null;
            }
        }
        else
        {
            View oldHeaderView = _headerView;
            // The current view is offered for reuse; if the adapter returns the same object, the
            // wrapper is left unchanged.
            _headerView = _activeAdapter.getHeaderView(0, _headerView, this);
            if (_headerView != oldHeaderView)
            {
                if (oldHeaderView != null)
                {
                    _headerWrapper.removeView(oldHeaderView);
                }

                // A null header view hides the wrapper.
                if (_headerView == null)
                {
                    _headerWrapper.setVisibility(GONE);
                }
                else
                {
                    _headerWrapper.addView(_headerView);
                    _headerWrapper.setVisibility(VISIBLE);
                }
            }
        }
    }
}
