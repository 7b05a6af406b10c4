/*
 * Callback for progress events carrying response data, a current size and metadata.
 */
package com.garnolix.androidsdk.dependencies;

public interface TransferListener {

    void onProgress(ResponseData data, long currentSize, ResponseMeta meta);

}
