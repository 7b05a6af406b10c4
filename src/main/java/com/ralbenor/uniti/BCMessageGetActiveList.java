/*
 * Carries the details of an active list reply on top of the base message name, content and ID: its
 * title, content browser, list handle, row count and browse depth. All values are set once through
 * the package-private constructor and are only read afterwards.
 */
package com.ralbenor.uniti;

public class BCMessageGetActiveList extends UnitiBCMessage {
    private String _title;
    private String _contentBrowser;
    private int _listHandle;  
    private int _rowCount;
    private int _browseDepth;

    BCMessageGetActiveList(String messageName, String content, int messageID,
            String title, String contentBrowser, int listHandle, int rowCount, int browseDepth) {
        super(messageName, content, messageID);

        this._title = title;
        this._contentBrowser = contentBrowser;
        this._listHandle = listHandle;
        this._rowCount = rowCount;
        this._browseDepth = browseDepth;
    }
    
    public String getTitle() {
        return _title;
    }

    public String getContentBrowser() {
        return _contentBrowser;
    }

    public int getListHandle() {
        return _listHandle;
    }
    
    public int getRowCount() {
        return _rowCount;
    }

    public int getBrowseDepth() {
        return _browseDepth;
    }
}
