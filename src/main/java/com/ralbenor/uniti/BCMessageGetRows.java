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
}
