/*
 * Wraps a playlist change notification in a PlaylistChange built from the raw action number, start
 * position, amount, end position and new size. A PlaylistChange can also be built empty and filled
 * through its setters. matchesChangeMessage then tells whether a received message describes
 * exactly that change.
 */
package com.ralbenor.uniti;

public class BCMessagePlaylistChanged extends UnitiBCMessage {

    private PlaylistChange _playlistChange;

    BCMessagePlaylistChanged(String messageName, String content, int messageID, int action, int startPos, int amount, int endPosition, int newSize) {
        super(messageName, content, messageID);
        _playlistChange = new PlaylistChange(action, startPos, amount, endPosition, newSize);
    }

    public PlaylistChange getPlaylistChange() {
        return _playlistChange;
    }

    public static class PlaylistChange {
        /**
         * The defaults of UNKNOWN and -1 mark a change built with the no-argument constructor and
         * not yet set.
         */
        private PlaylistChangedAction _action = PlaylistChangedAction.UNKNOWN;
        private int _startPosition = -1;
        private int _amount = -1;
        private int _endPosition = -1;
        private int _newSize = -1;

        public PlaylistChange() {}

        public PlaylistChange(int action, int startPos, int amount, int endPosition, int newSize) {
            // Action numbers 1 to 4 map by the declaration order of the enum, e.g. 3 gives
            // values()[2], which is REPLACE; anything else, including 0 or 5, gives UNKNOWN.
            if ((action < 1) || (action > 4)) {
                _action = PlaylistChangedAction.UNKNOWN;
            } else {
                _action = PlaylistChangedAction.values()[action - 1];
            }
            _startPosition = startPos;
            _amount = amount;
            _endPosition = endPosition;
            _newSize = newSize;
        }

        public PlaylistChangedAction getAction() {
            return _action;
        }

        public void setAction(PlaylistChangedAction action) {
            this._action = action;
        }

        public int getStartPosition() {
            return _startPosition;
        }

        public void setStartPosition(int startPosition) {
            this._startPosition = startPosition;
        }

        public int getAmount() {
            return _amount;
        }

        public void setAmount(int amount) {
            this._amount = amount;
        }

        public int getEndPosition() {
            return _endPosition;
        }

        public void setEndPosition(int endPosition) {
            this._endPosition = endPosition;
        }

        public int getNewSize() {
            return _newSize;
        }

        public void setNewSize(int newSize) {
            this._newSize = newSize;
        }

        public boolean matchesChangeMessage(BCMessagePlaylistChanged message) {
            PlaylistChange change = message.getPlaylistChange();

            // A null change never matches; otherwise all five fields must be equal, including the
            // -1 defaults.
            return ((change != null)
                    && (change.getAction() == _action)
                    && (change.getStartPosition() == _startPosition)
                    && (change.getAmount() == _amount)
                    && (change.getEndPosition() == _endPosition)
                    && (change.getNewSize() == _newSize));
        }
    }

    /**
     * The constructor's numeric mapping relies on the order of the first four constants, so
     * reordering them changes how actions decode.
     */
    public enum PlaylistChangedAction {
        INSERT("Insert"),
        DELETE("Delete"),
        REPLACE("Replace"),
        MOVE("Move"),
        UNKNOWN("Unknown Action");

        /**
         * toString returns this text rather than the constant name.
         */
        private String _description;

        PlaylistChangedAction(String description) {
            this._description = description;
        }

        @Override
        public String toString() {
            return _description;
        }
    }

}
