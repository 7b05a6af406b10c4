/*
 * Base row holder whose releaseResources does nothing; subclasses override it.
 */
package com.ralbenor.nstream.ui.browse;

public class ViewHolderBase {
    public void releaseResources() {
    }
}
