package com.volley;

/** What a LeoRequest delivers: the status, etag and parsed body (object or array). */
public interface JSONInternalResponse extends JSONObjectResponse, JSONArrayResponse {
}
