/*
 * Checked exception carrying a string-resource message id and its format arguments; each
 * constructor chains down to the one that formats the localized text from a context, falling back
 * to the source class name and raw id when the context is null.
 */
package com.ralbenor;

import android.content.Context;

public class NaimException extends Exception {

    private static final long serialVersionUID = 2153235246731380141L;

    private int _messageId;
    private Object[] _args;

    public NaimException(int messageId, Object... args) {
        this(null, messageId, args);
    }

    public NaimException(Throwable cause, int messageId, Object... args) {
        this("NaimException", cause, messageId, args);
    }

    protected NaimException(String sourceClassName, Throwable cause, int messageId, Object... args) {
        this(CommonLib.getContext(), sourceClassName, cause, messageId, args);
    }

    protected NaimException(Context context, String sourceClassName, Throwable cause, int messageId, Object... args) {
        // With a null context the message is just the class name and id, e.g. "NaimException 42",
        // and args are kept but not formatted into it.
        super(context == null ?
                sourceClassName + " " + messageId :
                String.format(context.getText(messageId).toString(), args), cause);

        _messageId = messageId;
        _args = args;
    }

    public int getMessageId() {
        return _messageId;
    }

    public Object[] getArgs() { return _args; }
}
