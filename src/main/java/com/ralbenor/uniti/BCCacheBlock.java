/*
 * Holds one block of list rows, cached by their absolute index within a fixed Range. A block holds
 * no rows until setBlockInUse(true) fills a list with one null slot per row of the range. Rows
 * then arrive through addRowToBlock and are read through getRow, both of which map an absolute
 * index to a slot by subtracting the range start. Releasing the block drops its rows. Failed loads
 * are counted, and past the limit the gaps are filled with error rows so the block counts as full.
 */
package com.ralbenor.uniti;

import com.ralbenor.CommonLib;
import com.ralbenor.util.Range;

import java.util.ArrayList;
import java.util.List;

/*
 * An instance of this class represents a continuous block of rows that are in the cache
 */
class BCCacheBlock
{
    /**
     * The sixth call to incrementLoadAttempts is the first to exceed this limit and fill the
     * missing rows.
     */
    private static final int LOAD_ATTEMPT_LIMIT = 5;

    private boolean _isUsed;
    private boolean _isFull;
    
    private Range _range;
    
    private int _blockNumber;
    private int _firstRow;
    private int _lastRow;
    
    private List<UnitiBCRow> _rows;
    
    private int _loadAttempts;
    
    public BCCacheBlock(int blockNumber, Range range)
    {
        _range = range;
        _blockNumber = blockNumber;
        _firstRow = range.getLocation();
        _lastRow = Range.maxRange(range) - 1;
        _isFull = false;
        _rows = null;
        _loadAttempts = 0;
    }
  
    /**
     * Increments the number of load attempts for this block and fills any missing rows with error messages if the limit has been reached
     */
    public void incrementLoadAttempts() {
        // Expects the block to be in use, since it walks _rows; once past the limit, every later
        // call re-checks the slots but replaces only those still null.
        if(++_loadAttempts > LOAD_ATTEMPT_LIMIT) {
            _isFull = true;
            for(int i = 0; i < _range.getLength(); i++) {
                if(_rows.get(i) == null) {
                    UnitiBCRow row = new UnitiBCRow();
                    row.setText(CommonLib.getContext().getString(R.string.ui_str_unitilib_browser_list_error));
                    row.setRowType(UnitiBCRow.RowType.ERROR);
                    row.setPlayable(false);
                    row.setBrowsable(false);
                    _rows.set(i, row);
                }
            }
        }
    }
    
    public boolean isBlockInRange(Range range)
    {
        return (Range.intersectionRange(range, _range).getLength() != 0);
    }
    
    public boolean isRowInRange(int index)
    {
        return Range.locationInRange(index, _range);
    }
    
    public UnitiBCRow getRow(int index)
    {
        if (!Range.locationInRange(index, _range))
            return null;
        
        // Converts the absolute index to a slot offset, e.g. index 120 in a range starting at 100
        // reads slot 20.
        index -= _range.getLocation();
        
        return (index < _rows.size() ? _rows.get(index) : null);
    }
    
    public void addRowToBlock(UnitiBCRow row) {
        if (!Range.locationInRange(row.getIndex(), _range))
            return;

        _rows.set(row.getIndex() - _range.getLocation(), row);

        // Fullness is only recomputed when the row at the last index of the range arrives, and it
        // needs every slot to be non-null.
        if (row.getIndex() == (Range.maxRange(_range) - 1)) {
            _isFull = true;
            for (UnitiBCRow r : _rows) {
                if (r == null) {
                    _isFull = false;
                    break;
                }
            }
        }
    }

    public void setBlockInUse(boolean used)
    {
        _isUsed = used;
        
        if (_isUsed)
        {
            if (_rows == null)
            {
                _rows = new ArrayList<UnitiBCRow>(1);
                _isFull = false;
                // One null per row lets set() by offset work before any rows arrive, in whatever
                // order they come.
                for (int i = 0; i < _range.getLength(); ++i)
                {
                    _rows.add(null);
                }
            }
        }
        else
        {
            _rows = null;
            _isFull = false;
        }
    }

    /**
     * @return the _blockNumber
     */
    public int getBlockNumber()
    {
        return _blockNumber;
    }
    
    public boolean isUsed()
    {
        return _isUsed;
    }
    
    public boolean isFull()
    {
        return _isFull;
    }
    
    public int getFirstRow()
    {
        return _firstRow;
    }
    
    public int getLastRow()
    {
        return _lastRow;
    }
}
