package com.ralbenor.uniti;

/**
 * A GetViewState reply: the player's view, "play" or "browse".
 */
public class BCMessageGetViewState extends UnitiBCMessage {
    private final String _viewState;

    BCMessageGetViewState(String messageType, String messageName, int messageID, String viewState) {
        super(messageType, messageName, messageID);
        _viewState = viewState;
    }

    public String getViewState() {
        return _viewState;
    }
}
