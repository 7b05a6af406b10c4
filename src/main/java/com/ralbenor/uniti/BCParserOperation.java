package com.ralbenor.uniti;

/**
 * Parses one complete BC document and hands the message to the parser's delegate, then tells the
 * parser it has finished.
 */
class BCParserOperation implements Runnable {
    private final String _document;
    private final BCParserManagerDelegate _delegate;
    private final BCParserOperationDelegate _parser;

    BCParserOperation(String document, BCParserManagerDelegate delegate, BCParserOperationDelegate parser) {
        _document = document;
        _delegate = delegate;
        _parser = parser;
    }

    @Override
    public void run() {
        _delegate.messageReceived(UnitiBCMessageXmlParser.parse(_document));
        _parser.didFinish(this);
    }
}
