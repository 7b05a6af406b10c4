package com.ralbenor.uniti;

import java.util.List;

/**
 * A GetRows or SearchRows reply: the rows of the browse list that were asked for.
 */
public class BCMessageGetRows extends UnitiBCMessage {
    private final List<UnitiBCRow> _rows;

    BCMessageGetRows(String messageType, String messageName, int messageID, List<UnitiBCRow> rows) {
        super(messageType, messageName, messageID);
        _rows = rows;
    }

    public List<UnitiBCRow> getRows() {
        return _rows;
    }

    public int getNumberOfRows() {
        return _rows.size();
    }

    /**
     * The row at a 1-based position in this reply, or null past its end.
     */
    public UnitiBCRow getRowData(int position) {
        return position >= 1 && position <= _rows.size() ? _rows.get(position - 1) : null;
    }
}
